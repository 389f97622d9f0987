/*
 * Models a generic content node as fixed numbered slots (five labels, five URLs and five markup
 * strings), plus an image, alternative text and two child lists, each mapped to a JSON property by
 * Jackson annotations. Scalar JSON names match the field names except alttext, and the lists use
 * _inlineList and _relatedList. The copy constructor builds a new node with the same values and
 * the same list objects. Nothing is defaulted or validated, so any field may be null.
 */
package com.dorrifen.banking.contentserializer.services.model.shelfmenu;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.List;

/**
 * Internal Model for Marshalling Client Objects
 */
public class Node implements Serializable {

    /**
     * Numbered slots carry no fixed meaning here; ContentRefreshResult reads label1 as the
     * broadcast message text.
     */
    private String label1;
    private String label2;
    private String label3;
    private String label4;
    private String label5;
    private String url1;
    private String url2;
    private String url3;
    private String url4;
    private String url5;
    private String markup1;
    private String markup2;
    private String markup3;
    private String markup4;
    private String markup5;
    private String image;
    private String altText;

    /**
     * Both lists start null rather than empty, so readers must check for null before iterating.
     */
    private List<Node> inlineList;
    private List<Node> relatedList;

    /**
     * Leaves every field null, for building a node field by field through the setters.
     */
    public Node() {
    }

    /**
     * A null source gives a node equal to one made by the empty constructor. Example: copying a
     * node whose relatedList holds two children yields a copy that points at that same two-element
     * list.
     */
    public Node(Node node) {
        if (node != null) {
            this.label1 = node.getLabel1();
            this.label2 = node.getLabel2();
            this.label3 = node.getLabel3();
            this.label4 = node.getLabel4();
            this.label5 = node.getLabel5();
            this.url1 = node.getUrl1();
            this.url2 = node.getUrl2();
            this.url3 = node.getUrl3();
            this.url4 = node.getUrl4();
            this.url5 = node.getUrl5();
            this.markup1 = node.getMarkup1();
            this.markup2 = node.getMarkup2();
            this.markup3 = node.getMarkup3();
            this.markup4 = node.getMarkup4();
            this.markup5 = node.getMarkup5();
            this.image = node.getImage();
            this.altText = node.getAltText();

            // Only the list references are copied, so adding to or removing from a list through
            // the copy also changes the source node.
            this.inlineList = node.getInlineList();
            this.relatedList = node.getRelatedList();
        }
    }

    @JsonGetter("label1")
    public String getLabel1() {
        return label1;
    }

    @JsonSetter("label1")
    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    @JsonGetter("label2")
    public String getLabel2() {
        return label2;
    }

    @JsonSetter("label2")
    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    @JsonGetter("label3")
    public String getLabel3() {
        return label3;
    }

    @JsonSetter("label3")
    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    @JsonGetter("label4")
    public String getLabel4() {
        return label4;
    }

    @JsonSetter("label4")
    public void setLabel4(String label4) {
        this.label4 = label4;
    }

    @JsonGetter("label5")
    public String getLabel5() {
        return label5;
    }

    @JsonSetter("label5")
    public void setLabel5(String label5) {
        this.label5 = label5;
    }

    @JsonGetter("url1")
    public String getUrl1() {
        return url1;
    }

    @JsonSetter("url1")
    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    @JsonGetter("url2")
    public String getUrl2() {
        return url2;
    }

    @JsonSetter("url2")
    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    @JsonGetter("url3")
    public String getUrl3() {
        return url3;
    }

    @JsonSetter("url3")
    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    @JsonGetter("url4")
    public String getUrl4() {
        return url4;
    }

    @JsonSetter("url4")
    public void setUrl4(String url4) {
        this.url4 = url4;
    }

    @JsonGetter("url5")
    public String getUrl5() {
        return url5;
    }

    @JsonSetter("url5")
    public void setUrl5(String url5) {
        this.url5 = url5;
    }

    @JsonGetter("markup1")
    public String getMarkup1() {
        return markup1;
    }

    @JsonSetter("markup1")
    public void setMarkup1(String markup1) {
        this.markup1 = markup1;
    }

    @JsonGetter("markup2")
    public String getMarkup2() {
        return markup2;
    }

    @JsonSetter("markup2")
    public void setMarkup2(String markup2) {
        this.markup2 = markup2;
    }

    @JsonGetter("markup3")
    public String getMarkup3() {
        return markup3;
    }

    @JsonSetter("markup3")
    public void setMarkup3(String markup3) {
        this.markup3 = markup3;
    }

    @JsonGetter("markup4")
    public String getMarkup4() {
        return markup4;
    }

    @JsonSetter("markup4")
    public void setMarkup4(String markup4) {
        this.markup4 = markup4;
    }

    @JsonGetter("markup5")
    public String getMarkup5() {
        return markup5;
    }

    @JsonSetter("markup5")
    public void setMarkup5(String markup5) {
        this.markup5 = markup5;
    }

    @JsonGetter("image")
    public String getImage() {
        return image;
    }

    @JsonSetter("image")
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored list itself, possibly null; changes to it change this node.
     */
    @JsonGetter("_inlineList")
    public List<Node> getInlineList() {
        return inlineList;
    }

    @JsonSetter("_inlineList")
    public void setInlineList(List<Node> inlineList) {
        this.inlineList = inlineList;
    }

    /**
     * Uses the same _relatedList JSON name that ContentRefreshContainer gives its children
     * accessors.
     */
    @JsonGetter("_relatedList")
    public List<Node> getRelatedList() {
        return relatedList;
    }

    /**
     * Stores the given list reference without copying it, so the caller and this node share the
     * list.
     */
    @JsonSetter("_relatedList")
    public void setRelatedList(List<Node> relatedList) {
        this.relatedList = relatedList;
    }

    /**
     * Maps to the lowercase JSON name alttext, unlike the camel-case field name.
     */
    @JsonGetter("alttext")
    public String getAltText() {
        return altText;
    }

    @JsonSetter("alttext")
    public void setAltText(String altText) {
        this.altText = altText;
    }
}
