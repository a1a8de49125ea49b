/*
 * MvpView subtype that adds no methods of its own.
 */
package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

public interface BillHistoryView extends MvpView {

}
