/*
 * Callback receiving a clicked row's view and its adapter position.
 */
package art.name.stylish.namemaker.listeners;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View itemView, int position);
}
