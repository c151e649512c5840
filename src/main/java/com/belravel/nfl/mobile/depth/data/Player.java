/*
 * Holds one depth-chart player read from an XML node. The constructor copies string attributes,
 * the image URL child text, a parsed integer depth and a StatBox built from the "Stats" child.
 * Equality and hashing use only name and number, so two players with the same name and number
 * count as one in hash-based collections.
 */
package com.belravel.nfl.mobile.depth.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Player implements Serializable {

    private static final long serialVersionUID = 1873414546353219582L;

    /**
     * These fields keep the raw attribute text unparsed; only depth is converted to a number.
     */
    public String name, image_url, number, weight, age, college, career, id, height;
    public Bitmap image;
    public int depth;

    private static final String ATTR_NAME = "Name";
    private static final String ATTR_NUMBER = "Number";
    private static final String ATTR_DEPTH = "Depth";
    private static final String ATTR_WEIGHT = "Weight";
    private static final String ATTR_AGE = "Age";
    private static final String ATTR_COLLEGE = "College";
    private static final String ATTR_EXP = "Experience";
    private static final String ATTR_ID = "Id";
    private static final String ATTR_HEIGHT = "Height";

    private static final String NODE_IMG_URL = "ImageUrl";
    private static final String NODE_STATS = "Stats";

    public StatBox stats;

    /**
     * Construction fails with an exception if the Depth attribute isn't parseable, so callers get
     * either a complete Player or none.
     */
    public Player(Node node) {
        this.name = node.getAttributeWithName(ATTR_NAME);
        this.number = node.getAttributeWithName(ATTR_NUMBER);
        this.weight = node.getAttributeWithName(ATTR_WEIGHT);
        this.age = node.getAttributeWithName(ATTR_AGE);
        this.college = node.getAttributeWithName(ATTR_COLLEGE);
        this.career = node.getAttributeWithName(ATTR_EXP);
        this.id = node.getAttributeWithName(ATTR_ID);
        this.height = node.getAttributeWithName(ATTR_HEIGHT);

        this.image_url = node.getTextForChild(NODE_IMG_URL);
        // Integer.valueOf throws NumberFormatException for null or non-decimal text, e.g. "2"
        // gives 2 but "2nd" fails.
        this.depth = Integer.valueOf(node.getAttributeWithName(ATTR_DEPTH));

        this.stats = new StatBox(node.getChildWithName(NODE_STATS));
    }

    @Override
    public int hashCode() {
        // This uses the same two fields as equals, so equal players always hash alike; name and
        // number must both be non-null or this throws.
        return name.hashCode() ^ number.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal;
        if (obj == null)
            equal = false;
        else if (!(obj instanceof Player))
            equal = false;
        else {
            Player other = (Player) obj;
            // Depth, id and stats are ignored, so the same player listed at two depths compares
            // equal.
            equal = other.name.equals(this.name)
                    && other.number.equals(this.number);
        }
        return equal;
    }
}
