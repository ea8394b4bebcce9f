package com.fenredor.state;

/**
 * 门户的页面状态，由宿主持有（getPageState）
 */
public class PageState {
}
