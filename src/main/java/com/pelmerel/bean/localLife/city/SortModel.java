/*
 * Mutable record for one province, city or district entry: a code, a name, the parent's code, an
 * initial letter used for sorting, and a center point kept as a single text value. Each getter and
 * setter only reads or writes its field, with no checks, so a null or badly formed value is stored
 * as given.
 */
package com.pelmerel.bean.localLife.city;

public class SortModel
{
    private String area_code;       // 省市区code
    private String name;            // 省市区名称
    private String parent_code;     // 上层code
    private String sortLetters;     // 显示数据拼音的首字母
    private String center;          // 中心点经纬度 "lng,lat"

    public String getArea_code()
    {
        return this.area_code;
    }

    public String getName()
    {
        return this.name;
    }

    public String getParent_code()
    {
        return this.parent_code;
    }

    public String getSortLetters()
    {
        return this.sortLetters;
    }

    public void setArea_code(String area_code)
    {
        this.area_code = area_code;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setParent_code(String parent_code)
    {
        this.parent_code = parent_code;
    }

    public void setSortLetters(String sortLetters)
    {
        this.sortLetters = sortLetters;
    }

    public String getCenter()
    {
        return this.center;
    }

    public void setCenter(String center)
    {
        this.center = center;
    }
}
