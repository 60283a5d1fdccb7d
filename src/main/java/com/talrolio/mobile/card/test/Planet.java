/*
 * Holds a title and body for one sample list entry, and supplies the four fixed entries the list
 * shows.
 */
package com.talrolio.mobile.card.test;

import java.util.ArrayList;

public class Planet {

    private String title;
    private String body;

    public Planet(final String title, final String body) {
        this.title = title;
        this.body = body;
    }

    public static ArrayList<Planet> sampleData() {
        final ArrayList<Planet> planets = new ArrayList<Planet>();
        // The titles contain No, Slow, Mid and High, the words the detail fragment matches to pick
        // the chart speed.
        planets.add(new Planet("Chart No Anim", "This is the first item"));
        planets.add(new Planet("Chart Slow Anim", "This is the second item"));
        planets.add(new Planet("Chart Mid Anim", "This is the third item"));
        planets.add(new Planet("Chart High Anim", "This is the fourth item"));
        return planets;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The list adapter shows this text, so each row shows the item's title.
        return this.getTitle();
    }
}
