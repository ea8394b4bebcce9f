/*
 * Builds the fixed home grid: eight entries with ids 1 to 8 in list order, each pairing a drawable
 * with a Chinese label for a top-up, ticket or parcel service.
 */
package com.pelmerel.utils;

import com.pelmerel.R;
import com.pelmerel.beans.HomeGridViewBean;

import java.util.ArrayList;
import java.util.List;

public class HomeDataUtil {
    public static List<HomeGridViewBean> getGridItemData() {
        // A new mutable list on each call, so callers can change it without affecting later calls.
        List<HomeGridViewBean> data = new ArrayList<>();
        data.add(new HomeGridViewBean(1, R.drawable.telephone_charge_icon, "充话费"));
        data.add(new HomeGridViewBean(2, R.drawable.flow_icon, "充流量"));
        data.add(new HomeGridViewBean(3, R.drawable.q_coins_icon, "Q币充值"));
        data.add(new HomeGridViewBean(4, R.drawable.movie_ticket_icon, "电影票"));
        data.add(new HomeGridViewBean(5, R.drawable.train_ticket_icon, "火车票"));
        data.add(new HomeGridViewBean(6, R.drawable.air_ticket_icon, "飞机票"));
        data.add(new HomeGridViewBean(7, R.drawable.bus_ticket_icon, "汽车票"));
        data.add(new HomeGridViewBean(8, R.drawable.expressage_icon, "查收快递"));
        return data;
    }
}
