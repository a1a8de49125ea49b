package c.a.a.view;

import com.eldezo.eachvpn.mvp.MvpView;

/**
 * 邀请记录页面
 */
public interface InviteRecordView extends MvpView {

    /**
     * Neither call carries detail; the view reads what it shows from the presenter and AccountInfo.
     */
    void refreshInviteRecords();
    void refreshInviteState();

}
