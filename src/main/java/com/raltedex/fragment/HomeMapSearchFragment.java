/*
 * Shows home-page search results as map overlays for one category at a time. It starts on stores
 * with mType 3. A popup lets the user pick a category, which updates the label, the request name
 * and mType, then reloads the data. Each request sends the request name and the screen's
 * coordinates, and draws the result only when the status is 1. onCompressFinish(View) must run
 * before onCompressFinish(String), because it sets llView, which the latter reads.
 */
package com.raltedex.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltedex.constant.Constant;
import com.raltedex.customview.AddPopWindow;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.model.RequestModel;
import com.raltedex.model.Stores_indexActModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 首页中搜索的结果界面
 *
 */
public class HomeMapSearchFragment extends MapSearchFragment implements
        AddPopWindow.SearchFragmentListener, BaseBaiduMapFragment.SearchMapFragmentListener
{
    public static final String TYPE_INDEX = "type_index";

    /**
     * Request name passed to putCtl on every request; it starts as "stores" and initData replaces
     * it with mSearchType.
     */
    private String type;

    /** 1是活动，2是产品,3是商家,0是优惠 */
    private int mType;
    private AddPopWindow addPopWindow;
    private LinearLayout llView;
    private String strType;

    /**
     * Request name chosen in the popup, such as "youhuis" or "dc"; it stays null until the first
     * selection.
     */
    private String mSearchType;

    @Override
    protected void init()
    {
        super.init();
        initTitle();
    }

    private void initTitle()
    {
        // The inherited title bar is hidden on this screen.
        mTitle.setVisibility(View.GONE);
        if (addPopWindow == null)
        {
            addPopWindow = new AddPopWindow(getActivity());
        }
        // Registering this fragment routes the popup's selection back to onCompressFinish(String).
        addPopWindow.setmListener(this);
        type = "stores";
        mType = 3;
        // Hands this fragment to the inherited setmListener, matching the
        // SearchMapFragmentListener interface it implements.
        setmListener(this);
    }

    /**
     * 把搜索类型转成相应的值并请求数据
     */
    private void initData()
    {
        type = mSearchType;

        // Example: WAI_MAI gives mType 4, and TUAN gives 2. If strType matches no branch, such as
        // while it is null, mType keeps its earlier value.
        if (TextUtils.equals(strType, Constant.SearchTypeNormalString.YOU_HUI))
        {
            mType = 0;

        } else if (TextUtils.equals(strType, Constant.SearchTypeNormalString.TUAN))
        {
            mType = 2;
        } else if (TextUtils.equals(strType, Constant.SearchTypeNormalString.MERCHANT))
        {
            mType = 3;
        } else if (TextUtils.equals(strType, Constant.SearchTypeNormalString.EVENT))
        {
            mType = 1;

        } else if (TextUtils.equals(strType, Constant.SearchTypeNormalString.WAI_MAI))
        {
            mType = 4;
        }

        RequestModel model = new RequestModel();
        model.putCtl(type);
        // Adds the screen's coordinates so the server can limit results to the visible area.
        putScreenLatLng(model);
        SDRequestCallBack<Stores_indexActModel> handler = new SDRequestCallBack<Stores_indexActModel>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // Only status 1 draws overlays, and mType tells addOverlays which kind of result
                // it holds; any other status is dropped silently.
                if (actModel.getStatus() == 1)
                {
                    Stores_indexActModel result = actModel;
                    addOverlays(result, mType);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                super.onFailure(error, msg);
                // The message shown reads that the server returned no related data.
                Toast.makeText(getActivity(), "服务器没有获得相关的数据", Toast.LENGTH_SHORT)
                        .show();
            }
        };
        InterfaceServerTest.getInstance().requestInterface(model, handler);
    }

    @Override
    protected HttpHandler<String> requestMapsearch()
    {
        // Stops the previous request before a new one is built.
        stopRequest();
        RequestModel model = new RequestModel();
        model.putCtl(type);
        putScreenLatLng(model);
        // This callback has no onFailure override, so failures here get only the base class's
        // handling and no toast.
        SDRequestCallBack<Stores_indexActModel> handler = new SDRequestCallBack<Stores_indexActModel>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                if (actModel.getStatus() == 1)
                {
                    Stores_indexActModel result = actModel;
                    addOverlays(result, mType);

                }
            }

        };
        return InterfaceServerTest.getInstance().requestInterface(model, handler);
    }

    @Override
    public void onCompressFinish(String selectedType)
    {
        // Relies on llView already being set by onCompressFinish(View), with a TextView as its
        // second child; otherwise this throws.
        TextView tv = (TextView) llView.getChildAt(1);
        tv.setText(selectedType);

        if (addPopWindow == null)
        {
            addPopWindow = new AddPopWindow(getActivity());
        }
        addPopWindow.dismiss();
        // A selectedType matching no branch leaves mSearchType and strType unchanged, and initData
        // still resends the last request.
        if (TextUtils.equals(selectedType, Constant.SearchTypeNormalString.YOU_HUI))
        {
            mSearchType = "youhuis";
            strType = Constant.SearchTypeNormalString.YOU_HUI;
        }

        else if (TextUtils.equals(selectedType, Constant.SearchTypeNormalString.TUAN))
        {
            mSearchType = "tuan";
            strType = Constant.SearchTypeNormalString.TUAN;
        } else if (TextUtils.equals(selectedType, Constant.SearchTypeNormalString.MERCHANT))
        {
            mSearchType = "stores";
            strType = Constant.SearchTypeNormalString.MERCHANT;
        } else if (TextUtils.equals(selectedType, Constant.SearchTypeNormalString.EVENT))
        {
            mSearchType = "events";
            strType = Constant.SearchTypeNormalString.EVENT;
        }
        else if (TextUtils.equals(selectedType, Constant.SearchTypeNormalString.WAI_MAI))
        {
            mSearchType = "dc";
            strType = Constant.SearchTypeNormalString.WAI_MAI;
        }

        initData();
    }

    @Override
    public void onCompressFinish(View view)
    {
        if (addPopWindow == null)
        {
            addPopWindow = new AddPopWindow(getActivity());
        }

        // The view passed in must be a LinearLayout, or this cast throws.
        llView = (LinearLayout) view;
        addPopWindow.showPopupWindow(llView);
    }
}
