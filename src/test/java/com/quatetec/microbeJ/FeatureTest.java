package com.quatetec.microbeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.Property;
import ij.gui.Line;
import ij.gui.OvalRoi;
import ij.gui.PointRoi;
import ij.gui.Roi;
import ij.gui.ShapeRoi;
import ij.process.ByteProcessor;
import org.junit.Test;

/** Features: found along the axis by themselves, added by hand, and kept in step by ListOfFeature. */
public class FeatureTest {

    /** A rod at (10, 10) and two touching round cells (a constriction at x 54) on one image. */
    private static ImPlus image() {
        ByteProcessor ip = Images.blank(120, 80);
        Images.rod(ip, 10, 10, 40, 10);
        Images.disk(ip, 40, 50, 16);
        Images.disk(ip, 54, 50, 16);
        return new ImPlus(Images.stack(ip));
    }

    private static ListOfBacteria bacteria(ImPlus image) {
        ListOfBacteria list = new ListOfBacteria(Images.setting(
                Images.shape("FEATURE", Images.shape("ACTIVE", true, "TITLE", "Constriction"))));
        list.set(image);
        return list;
    }

    /** The Run's order: the feature list made and registered after the detection. */
    private static ListOfFeature features(ListOfParticle parents, int type) {
        ListOfFeature features = new ListOfFeature(parents, type, 0);
        features.setFeatureParameters(parents.getParameters().getShapes()[0].feature);
        parents.addListListener(features);
        return features;
    }

    /** The constriction between the two cells is found and stored; the rod has none. */
    @Test
    public void constrictionsFoundAlongTheAxis() {
        ListOfBacteria list = bacteria(image());
        Particle rod = list.toArray(0)[0], pair = list.toArray(0)[1];
        assertEquals(0, rod.affiliation.getList(1).size());
        assertEquals(1, pair.affiliation.get(1).toArray(0).size());
        Property feature = pair.affiliation.getList(1).get(0).getProperty();
        assertEquals(55, feature.getD("X", 0), 1.5);
        assertEquals(58, feature.getD("Y", 0), 1.5);
        ListOfFeature features = features(list, 1);
        assertEquals("Constriction", features.getLabel());
        assertEquals(1, features.toArray().length);
        assertEquals("c1", features.toArray()[0].getName());
    }

    /** Point, multi-point, line and composite ROIs attach to the closest particle; remove detaches. */
    @Test
    public void featuresAddedByHand() {
        ListOfBacteria list = bacteria(image());
        ListOfFeature features = features(list, 1);
        Particle rod = list.toArray(0)[0];
        ImPosition position = new ImPosition(null, 0, 0, 1, 1);
        assertEquals(1, features.add(position, new PointRoi(20, 13)).size());
        assertEquals(3, features.add(position, new PointRoi(new float[] { 15, 25, 35 }, new float[] { 15, 15, 15 })).size());
        Particle crossing = features.add(position, new Line(30, 5, 30, 25)).get(0);
        assertEquals(30.5, crossing.getProperty().getD("X", 0), 0.6);
        ShapeRoi two = new ShapeRoi(new Roi(18, 12, 4, 4)).or(new ShapeRoi(new Roi(38, 12, 4, 4)));
        assertEquals(4, features.add(position, two).size());
        assertEquals(9, rod.affiliation.get(1).toArray(0).size());
        assertEquals(10, features.toArray().length);
        assertTrue(features.remove(new Object[] { crossing }, true));
        assertEquals(8, rod.affiliation.get(1).toArray(0).size());
        assertFalse(features.contains(crossing));
    }

    /** Particles added to the parent list bring their features, removed ones take them out. */
    @Test
    public void featuresKeepInStepWithTheirParents() {
        ImPlus image = image();
        ListOfBacteria list = bacteria(image);
        ListOfFeature features = features(list, 1);
        Roi pair = new ShapeRoi(new OvalRoi(70, 10, 16, 16)).or(new ShapeRoi(new OvalRoi(84, 10, 16, 16)));
        Particle added = list.add(new ImPosition(image, 0, 0, 1, 1), pair).get(0);
        assertEquals(1, added.affiliation.getList(1).size());
        assertEquals(2, features.toArray().length);
        list.remove(new Object[] { list.toArray(0)[1] }, true);
        assertEquals(1, features.toArray().length);
        assertTrue(features.contains(added.affiliation.getList(1).get(0)));
    }

    /** No parent near the ROI, a parent without skeleton, a feature type with nothing stored. */
    @Test
    public void branchesWithoutFeatures() {
        ListOfBacteria list = bacteria(image());
        ListOfFeature features = features(list, 1);
        ImPosition position = new ImPosition(null, 0, 0, 1, 1);
        assertEquals(0, features.add(position, new PointRoi(110, 75)).size());
        list.add(position, new PointRoi(100, 40));
        assertNull(list.toArray(0)[2].getSkeleton());
        assertEquals(0, features.add(position, new PointRoi(100, 41)).size());
        assertEquals(1, features.toArray().length);
        ListOfFeature empty = new ListOfFeature(list, 3, 0);
        list.addListListener(empty);
        assertEquals(0, empty.toArray().length);
        assertEquals("Feature", empty.getLabel());
    }
}
