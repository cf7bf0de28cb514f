package com.fm.bean;

/**
 * 该接口 返回的数据结构和 topics的 一样
 */
public class SecondTopicsBean extends FirstTopicsBean {

}
