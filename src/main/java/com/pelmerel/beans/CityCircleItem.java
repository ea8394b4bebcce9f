/*
 * Display model for one city circle post, holding the post fields plus UI state: a refresh status,
 * an isNetworkItem flag, whether it is a user comment, whether it is a notice item, its picture
 * list and a more-content state. Equality and hashing use dateCreated alone, so two items created
 * at the same time count as the same item in list lookups.
 */
package com.pelmerel.beans;

import java.util.ArrayList;
import java.util.List;

public class CityCircleItem {

    // 是否停止刷新数据
    public boolean isStopUpdata = false;

    // 列表履歴防重
    public boolean isNetworkItem = true;

    public int idClaContent;

    public String userId;

    public String nickName;

    public String photoUrl;

    public String content;

    public String city;

    public String provice;

    public String town;

    public String dateCreated;

    public String createdUser;

    public int zanCounts;

    public int replyCounts;

    public String images;

    // 刷新ステータスだ 0: 表示 1:loading 2： 加载完毕
    public int status = 0;

    // コメント表示ユーザコメント、区別するフラグ
    public boolean isOriginal = true;

    // コンテント表示　操作邦(通知)
    public boolean isContentOP = false;

    /**
     * Starts as an empty list, so callers can add pictures without a null check.
     */
    public List<CityCircleNine> circlePicList = new ArrayList<CityCircleNine>();
    // 添加一个更多content的内容
    public int moreStatus = 0; //0: is more maessage...  1: has over message&&have more.   2: no more  3: jus one message for public this is uesrcomment

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CityCircleItem)) {
            return false;
        }
        CityCircleItem obj = (CityCircleItem) o;
        // Compares dateCreated only, and hashCode maps a null date to 0.
        return this.dateCreated.equals(obj.dateCreated);
    }

    @Override
    public int hashCode() {
        return dateCreated == null ? 0 : dateCreated.hashCode();
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public boolean isContentOP() {
        return isContentOP;
    }

    public void setContentOP(boolean isContentOP) {
        this.isContentOP = isContentOP;
    }

    public int getMoreStatus() {
        return moreStatus;
    }

    public void setMoreStatus(int moreStatus) {
        this.moreStatus = moreStatus;
    }
}
