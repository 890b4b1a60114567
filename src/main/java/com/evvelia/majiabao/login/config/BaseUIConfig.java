/*
 * Empty abstract base type that the portrait layout config classes extend.
 */
package com.evvelia.majiabao.login.config;

public abstract class BaseUIConfig {

}
