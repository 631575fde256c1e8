/*
 * Holds one quick guide entry as a mutable bean of seven fields: five text keys describing the
 * device, document, page, language and version, the entry's URL, and a list of language strings.
 * It has only a no-argument constructor plus a getter and setter per field, with no checks or
 * defaults, so every field stays null until it is set or filled in when the entry is read back.
 */
package com.weldetro.server;

import java.util.List;

/**
 * One quick guide (manual) entry, stored with Gson in the quick guide hash map.
 */
public class QuickGuideData {

    private String device_type;
    private String doc_type;
    private String page_type;
    private String language;
    private String device_version;
    private String url;
    /**
     * The getter returns this same list object and the setter keeps the reference it is given, so
     * a change made to the list through either one is seen by every holder of this entry.
     */
    private List<String> languageList;

    /**
     * Leaves every field null; a reader such as Gson can build the entry with this constructor and
     * then fill in its fields.
     */
    public QuickGuideData() {
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(List<String> languageList) {
        this.languageList = languageList;
    }
}
