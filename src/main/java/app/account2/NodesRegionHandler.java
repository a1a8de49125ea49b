/*
 * Logs the region list response and parses it as RegionBean JSON. Code 0 stores the region infos
 * in the presenter and refreshes them; any other code only clears progress.
 */
package app.account2;

import android.util.Log;

import com.eldezo.eachvpn.gsonbean.RegionBean;
import com.google.gson.Gson;

import rx.functions.Action1;

final class NodesRegionHandler implements Action1<Object> {
    final RegionPresenter presenter;

    NodesRegionHandler(RegionPresenter regionPresenter) {
        this.presenter = regionPresenter;
    }

    @Override
    public final void call(Object obj) {
        Log.d(this.presenter.getTag(), "nodesRegion: " + obj);
        this.presenter.getView().hideProgress();
        RegionBean regionBean = new Gson().fromJson(obj.toString(), RegionBean.class);
        if (regionBean.getCode() == 0) {
            // The regions are stored before refreshRegions runs, so the refresh works on the new
            // list.
            this.presenter.setRegions(regionBean.getData().getInfos());
            this.presenter.refreshRegions();
        }
    }
}
