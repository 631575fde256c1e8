package com.weldetro.server;

import java.util.HashMap;
import java.util.List;

public class QuickGuideLanguagesData {

    // HashMap<Language, List<URLs>>
    private HashMap<String, List<String>> languagesHashMap;

    private String doc_type;
    private String page_type;

    public QuickGuideLanguagesData() {
        languagesHashMap = new HashMap<>();
    }

    public HashMap<String, List<String>> getLanguagesHashMap() {
        return languagesHashMap;
    }

    public void setLanguagesHashMap(HashMap<String, List<String>> languagesHashMap) {
        this.languagesHashMap = languagesHashMap;
    }

    /**
     * @param language - The Language to Add to the list
     * @param urls     - The List of the language LINK URLs
     */
    public void addLanguageObject(String language, List<String> urls) {
        languagesHashMap.put(language, urls);
    }

    /**
     * @param language - The Language to remove from the list
     */
    public void removeLanguageObject(String language) {
        languagesHashMap.remove(language);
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
}
