package com.evvelia.majiabao.login.config;

/**
 * @Describe 全屏竖排版
 */
public class FullPortConfig extends BaseUIConfig {

}
