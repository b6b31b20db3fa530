/*
 * Checks that the mine tab of MainActivity shows the logged-in user's nickname, and that the
 * recharge shortcut in its header opens RechargeActivity. The nickname is saved at the backend
 * before MainActivity starts. The header helper then walks the fragment tree after the tab tap to
 * find the page whose view carries the header.
 */
package com.quaranex.android.jiajiao.user.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.conversation.ui.fragment.ConversationListFragment;
import com.quaranex.android.jiajiao.user.main.Steps;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.main.ui.fragment.COrMFragment;
import com.quaranex.android.jiajiao.user.mine.ui.activity.RechargeActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** J49: the logged-in user's own header at the top of the mine tab: name and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class MeHeaderTest {

    @Test
    public void loggedInParentSeesTheirNameAndRechargeOpens() throws Exception {
        BackendServer server = Backend.start();
        Backend.login(server, "13800000004", 2);
        // blockingFirst waits for the update to be stored, so the tab's first load already reads
        // the new name.
        DataCenter.getInstance().updateUserInfo("nickname", "Anna").blockingFirst();
        Activity main = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Steps.tap(main.findViewById(R.id.tab_mine));
        View header = header(main);
        TextView name = header.findViewById(R.id.mTvName);
        // The name is filled in asynchronously, so the test polls instead of asserting at once.
        Screen.until(() -> "Anna".contentEquals(name.getText()));
        Steps.tap(header.findViewById(R.id.mBtRechargeUser));
        assertEquals(RechargeActivity.class, Screen.front().getClass());
    }

    /** The mine tab's logged-in page (the logged-out MineFragment inflates the same layout). */
    private static View header(Activity main) {
        // Searches two levels: first the activity's fragments for a COrMFragment, then that
        // fragment's child fragments for a ConversationListFragment. The first match returns its
        // view.
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof COrMFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof ConversationListFragment) {
                        return page.getView();
                    }
                }
            }
        }
        // Fails with a clear message here instead of a NullPointerException later in the test.
        throw new AssertionError("no logged-in mine page");
    }
}
