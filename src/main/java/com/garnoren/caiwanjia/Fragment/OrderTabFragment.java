/*
 * Shows one tab of a paged order list. Each request posts the user token, a page number, a status
 * filter taken from the tab position and a date range to the order host. init, pull-to-refresh and
 * refreshData reset to page 1 and replace the list; the adapter's load-more moves to the next page
 * and appends. pageIndex and isRefresh are shared fields that each response reads when it arrives.
 * Row taps open the order detail or pay page in H5PageActivity; the again button asks for
 * confirmation, reorders, then posts an event asking for the shopping cart list to be reloaded.
 */
package com.garnoren.caiwanjia.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Adapter.OrderListAdapter;
import com.garnoren.caiwanjia.Base.BaseFragment;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.Model.OrderAgainModel;
import com.garnoren.caiwanjia.Model.OrderListData;
import com.garnoren.caiwanjia.Model.OrderListModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Application;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.RecyclerViewSpacesItemDecoration;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.LoadingDialog;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderTabFragment extends BaseFragment {

  @BindView(R.id.swipe_refresh_Layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.rv_order)
  RecyclerView rvOrder;

  /**
   * Shown when a reorder is confirmed and dismissed on either outcome of that request.
   */
  private LoadingDialog dialog;
  /**
   * The application context. It serves the layout manager, the HTTP helper and inflating the empty
   * view.
   */
  private Context context;

  private OrderListAdapter orderListAdapter;
  /**
   * Holds only the last page received, not the whole list. It is still null when the adapter is
   * built in init.
   */
  private List<OrderListData> orderListData;

  /**
   * 0 sends an empty status, meaning no filter; any other tab sends position minus one, so tab 2
   * asks for ostatus 1.
   */
  private int tabPosition = 0;
  /**
   * One-based page number that is sent with every order request.
   */
  private int pageIndex = 1;
  /**
   * Mode of the latest request, read when a response arrives. If two requests overlap, both
   * responses use the later mode.
   */
  private boolean isRefresh;
  /**
   * Dates as "yyyy-MM-dd" strings. init overwrites these empty defaults before its first request.
   */
  private String startTime = "";
  private String endTime = "";

  /**
   * The bundle should carry an int "TabPosition", because init reads it from the arguments.
   */
  public static OrderTabFragment newInstance(Bundle bundle) {
    OrderTabFragment fragment = new OrderTabFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getContentViewId() {
    return R.layout.fragment_order_tab;
  }

  /**
   * Only the stored tab changes here; nothing is reloaded until the next request.
   */
  @Override
  public void onNewBundle(Bundle args) {
    super.onNewBundle(args);
    tabPosition = args.getInt("TabPosition");
  }

  @Override
  protected void init(View view) {
    super.init(view);
    context = getActivity().getApplicationContext();
    dialog = new LoadingDialog(getActivity());
    tabPosition = getArguments().getInt("TabPosition");
    // Shows the spinner for the first load. It goes through autoRefresh, which posts it to the
    // view's queue.
    autoRefresh(true);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refreshOrLoadMoreData(true);
      }
    });

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    // Only the bottom gets 30 spacing, which separates consecutive orders while leaving the list
    // edges flush.
    HashMap<String, Integer> spaceConfig = new HashMap<>();
    spaceConfig.put("top_decoration", 0);
    spaceConfig.put("bottom_decoration", 30);
    spaceConfig.put("left_decoration", 0);
    spaceConfig.put("right_decoration", 0);
    rvOrder.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceConfig));
    rvOrder.setLayoutManager(linearLayoutManager);
    orderListAdapter = new OrderListAdapter(R.layout.item_order, orderListData);
    rvOrder.setAdapter(orderListAdapter);

    // Child ids must be registered here, or taps on them never reach onItemChildClick.
    orderListAdapter.addChildClickViewIds(R.id.tv_again, R.id.tv_pay);
    orderListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The item is read from the adapter's data, not the field, because the field holds only
        // the last page.
        OrderListData item = (OrderListData) adapter.getData().get(position);
        switch (view.getId()) {
          case R.id.tv_again:
            orderAgainHint(item.getO_no());
            break;

          case R.id.tv_pay:
            // The pay page opens with pull-down off, while order details open with it on.
            openNewH5Page(item.getPayh5(), "支付", false);
            break;
        }
      }
    });

    orderListAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        OrderListData item = (OrderListData) adapter.getData().get(position);
        openNewH5Page(item.getOrder_info(), "订单详情", true);
      }
    });

    // Reaching the end of the list requests the next page and appends it.
    orderListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        refreshOrLoadMoreData(false);
      }
    });

    // The default range is the last seven days up to today. These must be set before the first
    // request below.
    startTime = Tools.Date2String(System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS, "yyyy-MM-dd");
    endTime = Tools.Date2String(System.currentTimeMillis(), "yyyy-MM-dd");

    // This runs after tabPosition and the default dates are set, so the first page uses them.
    refreshOrLoadMoreData(true);

  }

  /**
   * true resets to page 1 and false advances by one: after pages 1 and 2, load-more asks for page
   * 3. The mode is stored for the response handler.
   */
  public void refreshOrLoadMoreData(boolean isRefresh) {
    if (isRefresh) {
      pageIndex = 1;
    } else {
      ++pageIndex;
    }
    this.isRefresh = isRefresh;
    getOrderList();
  }

  /**
   * Only the confirm button shows the loading dialog and sends the reorder; cancel just closes the
   * prompt.
   */
  private void orderAgainHint(String orderCode) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setTitle(R.string.hint).setMessage("是否确认再来一单?")
            .setIcon(R.mipmap.ic_logo)
            .setPositiveButton(getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.show();
                        orderAgain(orderCode);
                      }
                    });

    builder.setNegativeButton(getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialogInterface, int i) {
              }
            });

    AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  /**
   * Entry point for a new date range. It shows the spinner directly, then reloads from page 1.
   */
  public void refreshData(String startTime, String endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
    swipeRefreshLayout.setRefreshing(true);
    refreshOrLoadMoreData(true);
  }

  private void getOrderList() {
    Map<String, Object> params = new HashMap<>();
    // The token and page come from saved user data and the current field; the status value depends
    // on the tab.
    params.put("user_token", UserSave.getString(Application.getInstance(), "UserToken"));
    params.put("pageIndex", pageIndex);
    if (tabPosition == 0) {
      params.put("ostatus", "");
    } else {
      params.put("ostatus", tabPosition - 1);
    }
    params.put("begintime", startTime);
    params.put("endtime", endTime);
    // The request tag includes the tab position, so each tab's order request carries a distinct
    // tag.
    OkHttpUtils.getOkHttpUtils(context).doHttpPost("getOrderList " + tabPosition, Constant.URL.HOST_ORDER, "my_order", params, new HttpReqListener() {
      @Override
      public void onFail(String what, String msg) {
        // Nulled fields mean the views were unbound while the request was pending, so nothing is
        // touched.
        if (swipeRefreshLayout == null) return;
        autoRefresh(false);
        swipeRefreshLayout.setRefreshing(false);
        // Ends load-more on failure, so the footer stops waiting.
        orderListAdapter.getLoadMoreModule().loadMoreEnd();
        Tools.shortToast(msg);
      }

      @Override
      public void onSuccess(String what, String json) {
        // A view unbound since the request was sent is left alone.
        if (swipeRefreshLayout == null) return;
        autoRefresh(false);
        swipeRefreshLayout.setRefreshing(false);
        OrderListModel orderListModel = JSON.parseObject(json, OrderListModel.class);
        orderListData = orderListModel.getData();
        // With data, a refresh replaces the list and a load-more appends the page and re-arms
        // loading.
        if (notNull(orderListData)) {
          if (isRefresh) {
            orderListAdapter.setList(orderListData);
          } else {
            orderListAdapter.addData(orderListData);
            orderListAdapter.getLoadMoreModule().loadMoreComplete();
          }
        } else {
          // With no data, load-more stops. On a refresh the list is also cleared and an empty view
          // shown, while after a load-more the existing rows stay.
          orderListAdapter.getLoadMoreModule().loadMoreEnd();
          if (isRefresh) {
            orderListData = new ArrayList<>();
            orderListAdapter.setList(orderListData);
            View emptyView = View.inflate(context, R.layout.view_load_empty, null);
            orderListAdapter.setEmptyView(emptyView);
          }
        }
      }
    });
  }

  /**
   * Reorders by sending the token, the saved address id and the order number; it reuses the
   * "getOrderList" tag.
   */
  private void orderAgain(String orderCode) {
    Map<String, Object> params = new HashMap<>();
    params.put("user_token", UserSave.getString(Application.getInstance(), "UserToken"));
    params.put("aId", UserSave.getString(Application.getInstance(), "AddressId"));
    params.put("o_no", orderCode);
    OkHttpUtils.getOkHttpUtils(context).doHttpPost("getOrderList", Constant.URL.HOST_ORDER, "order_again", params, new HttpReqListener() {
      @Override
      public void onFail(String what, String msg) {
        dialog.dismiss();
        Tools.shortToast(msg);
      }

      @Override
      public void onSuccess(String what, String json) {
        dialog.dismiss();
        OrderAgainModel orderAgainModel = JSON.parseObject(json, OrderAgainModel.class);
        // On a parsed reply it shows the server's message and posts the event, whatever the
        // message says.
        if (orderAgainModel != null) {
          Tools.shortToast(orderAgainModel.getMsg());
          EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
        }
      }
    });
  }

  /**
   * Posting to the view's queue runs the change on the UI thread after pending layout, so the
   * spinner also shows when called during init.
   */
  private void autoRefresh(final boolean state) {
    swipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeRefreshLayout.setRefreshing(state);
      }
    });
  }

  /**
   * An empty url only shows a toast. A value containing "http" is passed as a full address with
   * IsUrl true; any other value is passed as "Action".
   */
  private void openNewH5Page(String url, String pageTitle, boolean canPullDown) {
    if (Tools.isEmpty(url)) {
      Tools.shortToast("打开页面失败，请稍后再试");
      return;
    }
    Intent intent = new Intent(getActivity(), H5PageActivity.class);
    if (url.contains("http")) {
      intent.putExtra("IsUrl", true);
      intent.putExtra("UrlAddress", url);
    } else {
      intent.putExtra("Action", url);
    }
    intent.putExtra("Title", pageTitle);
    intent.putExtra("CanPullDown", canPullDown);
    startActivity(intent);
  }

}
