/*
 * Contract for logic classes, whose init BaseLogicCenter calls after registration. The constants
 * are message-code bases spaced 10,000,000 apart.
 */
package com.huawei.videocloud.framework.pluginbase.logic;

/*Frame work logic message code*/
public interface ILogicBase {

	int MESSAGE_LIVEVIDEO_BASE = 10000000;
	int METHOD_MESSAGE_PLAYER_BASE = 20000000;
	int METHOD_MESSAGE_SUBSCRIBE_BASE = 30000000;
	int METHOD_MESSAGE_USERMGR_BASE = 40000000;
	int METHOD_MESSAGE_CONFIG_BASE = 50000000;
	int MESSAGE_CONTENT_BASE = 60000000;
	
	void init();
}
