/*
 * Shows a paged list of cloud alarm messages with pull-to-refresh, paging on scroll, tap to open a
 * detail screen, long press to delete and a clear-all action. The fragment builds its presenter
 * with itself as the view, and the presenter reports back through loadDataFinished,
 * removeCloudALarmSuccessful, clearCloudAlarmSuccessful and the page-switching methods. The shared
 * state is cloudMsgData, which is handed to the adapter; lastMsgId, the paging cursor; and
 * isLoadingMore, which gates scroll requests. initData uses the rvCloudMsgList field that initView
 * sets, so initView has to run first.
 */
package com.landalia.fragment.message.cloud;

import com.quareza.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.vas.cloudmsg.CloudMsgDetailActivity;
import com.landalia.adapter.CloudMsgAdapter;
import com.landalia.global.WebApiConstants;
import com.landalia.interfac.BaseMvpFragment;
import com.landalia.interfac.BasePresenter;
import com.landalia.listener.OnClearMessageListener;
import com.landalia.utils.LanguageTypeUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.cydara.entity.VasCloudAlarmResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.fenrevo.iotvideo.utils.LogUtils;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrSmartDefenceHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudMsgFrag extends BaseMvpFragment implements CloudMsgContact.ICloudMsgView {
    public RecyclerView rvCloudMsgList;
    /**
     * Created during field initialisation with this fragment as its view, and returned from
     * bindPresenter.
     */
    public CloudMsgContact.ICloudMsgPresenter presenter = new CloudMsgPresenterImpl(this);
    public CloudMsgAdapter adapter;
    /**
     * Passed to the adapter in initData, and each change to it in this class is followed by
     * notifyDataSetChanged.
     */
    public List<VasCloudAlarmResult> cloudMsgData = new ArrayList();
    public LinearLayout llNotCloudAlarmPage;
    public RelativeLayout rlCloudAlarmPage;
    public PtrFrameLayout refresher;
    public LinearLayoutManager layoutManager;
    /**
     * Paging cursor sent with each data request. Refresh resets it to "0", and after a load it
     * becomes the fid of the last item in the list.
     */
    public String lastMsgId = "0";
    /**
     * Gate for scroll paging. It is cleared when a scroll request starts and set again only in
     * loadDataFinished, so at most one scroll-triggered request is pending at a time.
     */
    public boolean isLoadingMore = true;
    public LinearLayout llNoEnteyDataPage;
    public OnClearMessageListener onClearMessageListener;

    @Override
    public int getLayoutResId() {
        return R.layout.vas_cloudmessage_frag_cloudmsg;
    }

    @Override
    public BasePresenter bindPresenter() {
        return presenter;
    }

    @Override
    public void initData() {
        // Needs rvCloudMsgList, which initView assigns.
        adapter = new CloudMsgAdapter(getActivity(),cloudMsgData);
        rvCloudMsgList.setAdapter(adapter);
        adapter.setOnItemClickListener(new CloudMsgAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String msgId) {
                LogUtils.log("点击了"+msgId);
                // The tapped item's id reaches the detail screen as the "msgId" extra.
                startActivity(new Intent(getActivity(), CloudMsgDetailActivity.class).putExtra("msgId",msgId));
            }

            @Override
            public void onLongClick(View view, String msgId) {
                LogUtils.log("长按了"+msgId);
                tipRemoveMsg(msgId);
            }
        });
        // Starts the permission check through the presenter. initData itself makes no data
        // request.
        presenter.getPermissionCloudAlarm();
    }



    @Override
    public void initView(View view) {
        rvCloudMsgList = view.findViewById(R.id.rvCloudMsgList);
        layoutManager = new LinearLayoutManager(getActivity());
        rvCloudMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires once the last item is visible. For example, with 20 items the last visible
                // position 19 is >= 19. dy > 0 limits this to downward scrolls, and isLoadingMore
                // drops repeat requests while a page is in flight.
                if(layoutManager.findLastVisibleItemPosition()>=(layoutManager.getItemCount()-1)){
                    if(dy>0&&isLoadingMore){
                        isLoadingMore=false;
                        presenter.reqeustData();
                    }
                }
            }
        });

        //没有开通云告警的页面
        Button btNotOpenCheckDetail = view.findViewById(R.id.btNotOpenCheckDetail);
        btNotOpenCheckDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (LanguageTypeUtil.isViLang(mContext)) {
                    toCloudService(WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI);
                } else {
                    toCloudService(WebApiConstants.AddedServer.KEY_VALUEADDED_ALARM);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The scroll listener above reads layoutManager, so this manager must be the one attached
        // here.
        rvCloudMsgList.setLayoutManager(layoutManager);
        //设置没有开通云告警的页面
        llNotCloudAlarmPage = view.findViewById(R.id.llNotCloudAlarmPage);
        rlCloudAlarmPage = view.findViewById(R.id.rlCloudAlarmPage);
        llNoEnteyDataPage = view.findViewById(R.id.llNoEnteyDataPage);

        refresher = view.findViewById(R.id.refresher);
        PtrSmartDefenceHeader ptrSmartDefenceHeader = new PtrSmartDefenceHeader(getFrgContext());
        // The header stays at least 1000 ms and takes 1500 ms to close. A pull must reach 1.2
        // times the header height against a resistance of 1.7, and setPullToRefresh(false) makes
        // the refresh start on release rather than while still pulling.
        refresher.setLoadingMinTime(1000);
        refresher.setDurationToCloseHeader(1500);
        refresher.setResistance(1.7f);
        refresher.setRatioOfHeaderHeightToRefresh(1.2f);
        refresher.setDurationToClose(200);
        refresher.setPullToRefresh(false);
        refresher.setKeepHeaderWhenRefresh(true);
        refresher.setHeaderView(ptrSmartDefenceHeader);
        // The same header object serves as the header view and as a UI handler, so it receives the
        // pull-state changes it draws.
        refresher.addPtrUIHandler(ptrSmartDefenceHeader);
        refresher.setPtrHandler(new PtrHandler() {
            @Override
            public void onUIReresh(PtrFrameLayout frame) {
            }

            @Override
            public void onPositionChange(int positon) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LogUtils.log("开始刷新了");
                // The cursor is reset and the list emptied before the request, so the response
                // starts a new list instead of being appended after the old items.
                lastMsgId = "0";
                cloudMsgData.clear();
                adapter.notifyDataSetChanged();
                presenter.reqeustData();
            }

            @Override
            public void onRefreshComplete(PtrFrameLayout frame) {
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list content is at its top and cannot scroll
                // further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * 清空这个界面
     */
    public void onClearAllMsg() {
        // Goes through the confirmation dialog, so nothing is cleared unless the user confirms.
        tipClearCloudMsg();
    }

    /**
     * Only informs the listener, and does nothing when no listener is set. loadDataFinished calls
     * it so that the clear button follows whether any messages are loaded.
     */
    public void checkEntryData() {
        if(onClearMessageListener!=null){
            if(cloudMsgData.size()>0){
                onClearMessageListener.onShowClearBtn();
            }else{
                onClearMessageListener.onHideClearBtn();
            }
        }
    }

    /**
     * 提示是否清空所有消息
     */
    private void tipClearCloudMsg() {
        // With no loaded messages, a toast shows for 2000 ms and no dialog opens.
        if(cloudMsgData.size()<= 0){
            T.show(getActivity(), Utils.getStringForId(R.string.mail_no_new), 2000);//清空全部消息 页面：没有消息时点击时的提示
            return;
        }
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(getActivity());
        dialog.setTitle(getActivity().getResources().getString(R.string.dialog_delete_all));//清空全部消息 页面：是否要清空全部消息
        dialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // The local list is emptied later, in clearCloudAlarmSuccessful, after the
                // presenter reports success.
                presenter.clearCloudAlarm();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    private void tipRemoveMsg(final String msgId){
        // An empty id gets an error toast instead of a delete prompt.
        if(TextUtils.isEmpty(msgId)){
            T.showShort(getActivity(),getString(R.string.unhandled_error));
            return;
        }
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(getActivity());
        dialog.setTitle(getActivity().getResources().getString(R.string.delete_cloudmsg));
        dialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // The item leaves the list only when removeCloudALarmSuccessful is called back
                // with its fid.
                presenter.removeCloudAlarm(msgId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    private void toCloudService(String url) {
        // The service key is sent as the "url" extra, together with the VAS device list and the
        // current user's phone, to the web page activity.
        String vasDeviceList = VasGetInfoUtils.getVasDeviceList(mContext);
        String currentTel = VasGetInfoUtils.getCurUserPhone(mContext);
        getActivity().startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url",url).putExtra("deviceList",vasDeviceList).putExtra("currentTel",currentTel));
    }

    @Override
    public Context getFrgContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }


    /**
     * 开启了云告警后，初始化云告警数据成功
     */
    @Override
    public void loadDataFinished(List<VasCloudAlarmResult> loadCloudResultList) {
        // Scroll paging is enabled again first, even when the page that arrived is empty.
        isLoadingMore = true;
        for(VasCloudAlarmResult vasCloudAlarmResultLoad:loadCloudResultList){
            //判断需要加入的数据是否 已经存在
            boolean hasExist=false;
            for(VasCloudAlarmResult loadExistData:cloudMsgData){
                // Compares object references, so an item is skipped only if that same object is
                // already in the list.
                if(vasCloudAlarmResultLoad==loadExistData){
                    hasExist=true;
                    break;
                }
            }
            if(!hasExist){
                cloudMsgData.add(vasCloudAlarmResultLoad);
            }
        }
        adapter.notifyDataSetChanged();
        // The cursor moves to the fid of the last item. For example, a list ending with fid "812"
        // makes the next request use "812". With an empty list, the cursor and the visible pages
        // stay as they were.
        if(cloudMsgData.size()>0){
            lastMsgId=cloudMsgData.get(cloudMsgData.size()-1).getFid();
            llNoEnteyDataPage.setVisibility(View.GONE);
            refresher.setVisibility(View.VISIBLE);
        }
        //根据是否有数据显示或隐藏清空按钮
        checkEntryData();
    }

    @Override
    public void removeCloudALarmSuccessful(final String fid) {
        //删除数据源
        Iterator<VasCloudAlarmResult> it = cloudMsgData.iterator();
        while (it.hasNext()) {
            VasCloudAlarmResult vasCloudAlarmResultTemp = it.next();
            // Only the first item with a matching fid is removed. The loop breaks straight after
            // removing through the list, so the iterator, which would fail after the list changed,
            // is not advanced again.
            if(fid.equals(vasCloudAlarmResultTemp.getFid())){
                cloudMsgData.remove(vasCloudAlarmResultTemp);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMsg(String msg) {
        T.showShort(getFrgContext(), msg);
    }

    @Override
    public void refreshComplete() {
        // Guards against a call before initView has assigned refresher.
        if (refresher != null) {
            refresher.refreshComplete();
        }
    }

    @Override
    public String getLastMsgId() {
        return lastMsgId;
    }



    @Override
    public void showNoCloudAlarmPage() {
        LogUtils.log("x显示没有开通云告警页面");
        // Replaces the whole cloud alarm section with the page shown when cloud alarm is not
        // opened, and hides the clear button.
        llNotCloudAlarmPage.setVisibility(View.VISIBLE);
        rlCloudAlarmPage.setVisibility(View.GONE);
        if(onClearMessageListener!=null){
            onClearMessageListener.onHideClearBtn();
        }

    }

    @Override
    public void showEnteyDataPage() {
        // Only makes the empty-data page visible. loadDataFinished hides it again when items
        // arrive.
        llNoEnteyDataPage.setVisibility(View.VISIBLE);
        if(onClearMessageListener!=null){
            onClearMessageListener.onHideClearBtn();
        }
    }

    @Override
    public void clearCloudAlarmSuccessful() {
        cloudMsgData.clear();
        adapter.notifyDataSetChanged();
        // Reuses showEnteyDataPage to show the empty page and hide the clear button.
        showEnteyDataPage();
    }

    /**
     * The listener is optional, and every use of it checks for null first.
     */
    public void setOnClearMessageListener(OnClearMessageListener onClearMessageListener) {
        this.onClearMessageListener = onClearMessageListener;
    }
}
