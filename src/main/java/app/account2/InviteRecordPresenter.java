/*
 * Pages through invite records for InviteRecordView. loadInvitees starts a HistorySubscribe chain
 * on an io thread and hands the outcome to InviteRecordAction or InviteErrorAction on the main
 * thread. idle blocks overlapping loads, and hasMore allows pages after the first. checkInvited
 * separately asks whether this device has invited, and shows a toast on error.
 */
package app.account2;

import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.InviteRecordRsq;
import com.eldezo.eachvpn.mvp.BasePresenter;
import c.a.a.view.InviteRecordView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteRecordPresenter extends BasePresenter<InviteRecordView> {

    List<InviteRecordRsq.DataBean.InviteesBean> invitees = new ArrayList<>();
    Boolean hasMore = false;
    Boolean idle = true;
    int page = 0;

    /**
     * Linear scan that matches by id, not by object identity, so two beans with equal ids count as
     * the same invitee.
     */
    Boolean containsInvitee(InviteRecordRsq.DataBean.InviteesBean bean) {
        for (int i = 0; i < this.invitees.size(); i++) {
            if (bean.getId() == this.invitees.get(i).getId()) {
                return true;
            }
        }
        return false;
    }

    public void loadInvitees(int page) {
        // This class never sets idle back to true, so a call made while a load is running returns
        // at once.
        if (!idle) return;
        // Page 0 always loads; later pages load only while hasMore is true. The page parameter
        // shadows the page field, which is not changed here.
        if (page == 0 || hasMore) {
            idle = false;
            if (page != 0) {
                App.Companion.getInstance().logEvent("User_Action", "Invite_Page_Pull_Up_Refresh_Records");
            }
            Observable.create(new HistorySubscribe(this, page))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.getView().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(
                            new InviteRecordAction(this),
                            new InviteErrorAction(this)
                    );
        }
    }

    public void checkInvited() {
        Observable.create(new InviteCheckSubscribe(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.getView().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        new HasInviteAction(this),
                        new NetErrorToast(this)
                );

    }


    public int getLastId() {
        // Returns 0 for an empty list, otherwise the id of the last invitee; for example, ids [5,
        // 9] give 9.
        if (invitees.size() == 0)
            return 0;
        return invitees.get(invitees.size() - 1).getId();

    }

    public List<InviteRecordRsq.DataBean.InviteesBean> getInvitees() {
        // Returns the live list, so changes made by callers show up in containsInvitee and
        // getLastId.
        return invitees;
    }

    public int getPage() {
        return page;
    }
}
