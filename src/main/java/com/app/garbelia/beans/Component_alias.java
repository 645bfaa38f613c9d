package com.app.garbelia.beans;

/**
 * 组件别名类
 *
 */
public class Component_alias {
}
