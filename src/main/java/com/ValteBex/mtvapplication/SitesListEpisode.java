/*
 * Holds three package-private maps from string keys to string lists, open to direct use within
 * this package.
 */
package com.ValteBex.mtvapplication;

import java.util.ArrayList;
import java.util.HashMap;

public class SitesListEpisode {
    HashMap<String, ArrayList<String>> videoUrl = new HashMap<>();
    HashMap<String, ArrayList<String>> pictureUrl = new HashMap<>();
    HashMap<String, ArrayList<String>> publishDate = new HashMap<>();
}
