/*
 * Maps a DeleteBookmarkResp element onto BaseActionResponse's fields and adds none of its own.
 */
package com.huawei.videocloud.sdk.mem.response;

import org.simpleframework.xml.Root;

@Root(name = "DeleteBookmarkResp")
public class DeleteBookmarkResponse extends BaseActionResponse {

}
