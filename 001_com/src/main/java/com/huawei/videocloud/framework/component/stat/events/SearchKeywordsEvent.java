/*
 * Describes a statistics event named "search" that carries the user type, search results and
 * keyword source as strings. Each value stays null until the caller sets it.
 */
package com.huawei.videocloud.framework.component.stat.events;

public class SearchKeywordsEvent extends BaseEvent {

    private String userType;

    private String searchResults;

    private String KeywordSource;

    public SearchKeywordsEvent() {

    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(String searchResults) {
        this.searchResults = searchResults;
    }

    public String getKeywordSource() {
        return KeywordSource;
    }

    public void setKeywordSource(String keywordSource) {
        // This assigns the capitalised field directly. The parameter name differs from the field
        // only in case, so no this. qualifier is needed.
        KeywordSource = keywordSource;
    }

    @Override
    public String getEventName() {
        return "search";
    }
}
