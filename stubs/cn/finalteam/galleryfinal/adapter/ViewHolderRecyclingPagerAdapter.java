// Stand-in for GalleryFinal (not served by Maven here): a PagerAdapter that binds pages through view holders and reuses the holders of removed pages.
package cn.finalteam.galleryfinal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public abstract class ViewHolderRecyclingPagerAdapter<VH extends ViewHolderRecyclingPagerAdapter.ViewHolder, T> extends PagerAdapter {

    private final List<T> datas;
    private final LayoutInflater inflater;
    private final Deque<VH> recycled = new ArrayDeque<>();

    public ViewHolderRecyclingPagerAdapter(Context context, List<T> datas) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    /** the data */
    public List<T> d() {
        return datas;
    }

    /** the inflater */
    public LayoutInflater e() {
        return inflater;
    }

    /** bind */
    public abstract void f(VH holder, int position);

    /** create */
    public abstract VH g(ViewGroup container, int position);

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        VH holder = recycled.isEmpty() ? g(container, position) : recycled.pop();
        f(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        recycled.push(holder);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    public static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
