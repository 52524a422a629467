/*
 * Encyclopedia entry filled by Gson: the index name plus eight text sections, each read through
 * its getter. A section missing from the reply stays null.
 */
package hz.laboratory.com.cmy.search.bean;

/**
 * One encyclopedia entry; an empty section is hidden by the result screen.
 */
public class SearchResult {
    private String indexName;
    private String introduction;
    /**
     * The reference range as free text, not as numbers.
     */
    private String range;
    private String clinical;
    private String notice;
    private String detection;
    private String preExamine;
    private String labExamine;
    private String labMethod;

    public String getIndexName() {
        return indexName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getRange() {
        return range;
    }

    public String getClinical() {
        return clinical;
    }

    public String getNotice() {
        return notice;
    }

    public String getDetection() {
        return detection;
    }

    public String getPreExamine() {
        return preExamine;
    }

    public String getLabExamine() {
        return labExamine;
    }

    public String getLabMethod() {
        return labMethod;
    }
}
