package ui.gallery;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import util.DisplayUtils;

/**
 * Item offsets for a four-column grid. Each cell gets verticalSpacing below it. Horizontal gaps
 * depend on the column, taken as layout position modulo 4, so any header cell counts as column 0.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	public int verticalSpacing = DisplayUtils.dpToPx(1.f);
	public int horizontalSpacing = DisplayUtils.dpToPx(1.f);

	@Override
	public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)child.getLayoutParams();

		lp.getViewLayoutPosition();
		outRect.set(0, 0, 0, 0);

		RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
		int pos = (holder != null ? holder.getLayoutPosition() : -1);
		outRect.bottom = verticalSpacing;
		// With spacing 3 px, column 0 gets right 3, columns 1 and 2 get 1 on each side by integer
		// division, and column 3 gets left 3. A position of -1 gives remainder -1 and falls to the
		// last branch.
		int pos_index = pos % 4;
		if (pos_index == 0) {
			//最左
			outRect.right = horizontalSpacing;
		} else if (pos_index == 1 || pos_index == 2) {
			//中间
			outRect.left = outRect.right = horizontalSpacing / 2;
		} else {
			//最右
			outRect.left = horizontalSpacing;
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
	}
}
