/*
 * Collects show records as parallel string lists, one list per attribute. Each setter appends
 * rather than replaces, so calling every setter once per record keeps index i of each list
 * describing the same record. Getters hand back the list itself, so changes made through them show
 * up here.
 */
package com.ValteBex.mtvapplication;

import java.util.ArrayList;
import java.util.HashMap;

public class SitesList {
    /**
     * Package-private, so other classes in this package can read and fill this map directly.
     */
    HashMap<String, ArrayList<String>> time = new HashMap<>();
    private ArrayList<String> name = new ArrayList<>();
    private ArrayList<String> id = new ArrayList<>();
    private ArrayList<String> mainPic = new ArrayList<>();
    private ArrayList<String> description = new ArrayList<>();
    private ArrayList<String> categoryName = new ArrayList<>();
    private ArrayList<String> startAiring = new ArrayList<>();
    private ArrayList<String> stopAiring = new ArrayList<>();
    private ArrayList<String> airTime = new ArrayList<>();
    private ArrayList<String> trailer = new ArrayList<>();

    /**
     * Returns the backing list, not a copy, so adding to or clearing it changes this object.
     */
    public ArrayList<String> getCategoryName() {
        return this.categoryName;
    }

    /**
     * Appends: after setCategoryName("a") then setCategoryName("b"), getCategoryName() holds [a,
     * b].
     */
    public void setCategoryName(String categoryName) {
        this.categoryName.add(categoryName);
    }

    public void setTrailer(String trailer) {
        this.trailer.add(trailer);
    }

    public ArrayList<String> getTrailer() {
        return this.trailer;
    }

    public ArrayList<String> getStartAiring() {
        return this.startAiring;
    }

    public void setStartAiring(String startAiring) {
        this.startAiring.add(startAiring);
    }

    public ArrayList<String> getStopAiring() {
        return this.stopAiring;
    }

    public void setStopAiring(String stopAiring) {
        this.stopAiring.add(stopAiring);
    }

    public ArrayList<String> getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name.add(name);
    }

    public ArrayList<String> getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id.add(id);
    }

    public ArrayList<String> getMainPic() {
        return this.mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic.add(mainPic);
    }

    public void setDescription(String description) {
        this.description.add(description);
    }

    public ArrayList<String> getDescription() {
        return this.description;
    }

    /**
     * Skipping this call for one record shifts later air times out of line with the other lists.
     */
    public void setAirTime(String airTime) {
        this.airTime.add(airTime);
    }

    public ArrayList<String> getAirTime() {
        return this.airTime;
    }
}
