/* Stand-in for the 2324 game SDK's InitCallBack. */
package com.jiubang.game2324;

public interface InitCallBack {

	void callback(int initCode);
}
