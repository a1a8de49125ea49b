/*
 * Parses the abnormal order response as OrderAbnormalBean JSON. When the code is 0 and the payload
 * is present, it asks the owning presenter to show the unfinished order dialog with the response
 * data.
 */
package app.account2;

import com.eldezo.eachvpn.gsonbean.OrderAbnormalBean;
import com.google.gson.Gson;

import rx.functions.Action1;

final class OrderAbnormalSubscriber implements Action1<Object> {
    final OrderRecoveryPresenter owner;

    OrderAbnormalSubscriber(OrderRecoveryPresenter orderRecoveryPresenter) {
        this.owner = orderRecoveryPresenter;
    }

    @Override
    public final void call(Object obj) {
        Gson gson = new Gson();
        OrderAbnormalBean orderAbnormalBean = gson.fromJson(obj.toString(), OrderAbnormalBean.class);
        // A non-zero code leads to no action at all.
        if (orderAbnormalBean.getCode() == 0) {
            CharSequence payload = orderAbnormalBean.getData().getPayload();
            // only a non-empty payload marks an unfinished order
            if (payload != null && payload.length() != 0) {
                this.owner.showUnfinishedOrderDialog(orderAbnormalBean.getData());
            }
        }
    }
}
