/*
 * Handles a click on the plan card at a fixed position. If the entry has a product, it logs a
 * click event carrying the SKU id, makes that position the selected one, rebinds every row so the
 * highlight moves, then tells the adapter's listener if one is set. If the entry has no product,
 * it only logs a more-plans event.
 */
package app.adapter;

import android.view.View;

import com.eldezo.eachvpn.core.App;

class PlanClickListener implements View.OnClickListener {

    final PlanAdapter owner;
    final int position;

    PlanClickListener(PlanAdapter owner, int position) {

        this.owner = owner;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        if (owner.plans.get(position).getProduct() != null) {
            App.Companion.getInstance().logEvent("User_Pay", "Click_Plan_Button_" + owner.plans.get(position).getProduct().getSku_id());//流量套餐
            owner.selectedIndex = position;
            owner.notifyDataSetChanged();

            if(owner.listener != null){
                owner.listener.onPlanSelected(position);
            }
        } else {
            App.Companion.getInstance().logEvent("User_Pay", "Click_More_Plans_Button");
        }
    }
}
