/*
 * A menu dialog that shows a RecyclerView from the single_choice_dialog layout in a vertical list.
 * Rows come from a SingleDialogAdapter. On creation the window is made 80% of the screen width
 * with a transparent background, and the dialog closes on back or on an outside touch.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.SingleDialogAdapter;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;

public class DialogMenu extends AlertDialog {
    private RecyclerView recyclerView;
    private SingleDialogAdapter adapter;
    /**
     * Kept so that onCreate can build the LinearLayoutManager with the context the dialog was
     * created with.
     */
    private Context context;
    public static class Builder {
    }

    protected DialogMenu(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_choice_dialog);
        recyclerView = findViewById(R.id.lv_single_choice_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Tells the RecyclerView that changes to the adapter's content do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080 px wide screen gives (int)(1080 * 0.8) = 864 px.
        lp.width = (int) (ViewUtils.getScreenWidth() * 0.8);
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
