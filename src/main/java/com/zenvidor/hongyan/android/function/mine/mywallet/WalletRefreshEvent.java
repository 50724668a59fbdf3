/*
 * Event whose refresh flag, when true, makes MyWalletActivity reload the balance.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

public class WalletRefreshEvent {
    public boolean refresh = false;
}
