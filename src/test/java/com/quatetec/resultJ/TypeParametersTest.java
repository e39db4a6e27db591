/*
 * Tests how TypeParameters gives a Property item a type index in three modes. The modes are
 * criteria (the default), bins over one numeric property, and seeds read from a file and compared
 * by outline. Further tests cover turning old TYPE_* keys into TYPES and writing a CATEGORY_*
 * column and item colours into an EditListTableModel. They also cover charts grouped by that
 * column, a toProperty round trip and the tree of active types.
 */
package com.quatetec.resultJ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quatetec.resultJ.chart.RadialChart;
import com.quatetec.resultJ.chart.SuperPlot;
import com.quatetec.resultJ.value.ColorValue;

import ij.gui.OvalRoi;
import ij.gui.Roi;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PolarPlot;
import org.junit.Test;

public class TypeParametersTest {

    private static Property item(String key, Object value) {
        Property property = new Property();
        property.set(key, value);
        return property;
    }

    /** A type definition as the EventPanel writes it (texts as typed, colours). */
    private static Property rodTypes() {
        // Index 0, "Other", has an empty criterion. Any item matching the long rod test also
        // matches the rod test, since LENGTH > 5 and WIDTH < 1 give a ratio above 5.
        Property types = new Property();
        types.set("NAME", "Shape kind");
        types.set("TITLE", new String[]{"Other", "Rod", "Long rod"});
        types.set("CRITERIUM", new String[]{"", "LENGTH / WIDTH >= 3", "LENGTH > 5 & WIDTH < 1"});
        types.set("COLOR", new Color[]{Color.GRAY, Color.RED, Color.BLUE});
        return types;
    }

    private static File seedFile(String text) throws IOException {
        File file = File.createTempFile("seeds", ".txt");
        // The file is removed when the JVM exits, and each call makes a new one.
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void criteriaModeLastMatchWins() {
        TypeParameters types = new TypeParameters(rodTypes());
        Property rod = item("LENGTH", 3.3);
        rod.set("WIDTH", "1");
        Property longRod = item("LENGTH", 6);
        longRod.set("WIDTH", 0.8);
        // For the rod, 3.3 / 1 = 3.3 >= 3 but 3.3 is not > 5, so it gets 1. For the long rod, 6 /
        // 0.8 = 7.5 and 6 > 5 & 0.8 < 1 both match, and the later index 2 wins.
        assertEquals(1, types.getType(rod));
        assertEquals(2, types.getType(longRod));
        // Without WIDTH, or without LENGTH, no criterion holds and 0 comes back.
        assertEquals(0, types.getType(item("LENGTH", 6)));
        assertEquals(0, types.getType(item("AREA", 6)));
    }

    @Test
    public void binModeSplitsTheRange() {
        // TYPE_MODE given as the text "1" selects bin mode over AREA.
        Property setting = item("TYPE_MODE", "1");
        setting.set("BIN_PROPERTY", "AREA");
        setting.set("BIN_MIN", "0");
        setting.set("BIN_MAX", "100");
        setting.set("TITLE", new String[]{"a", "b", "c", "d"});
        TypeParameters types = new TypeParameters(setting);
        // With four titles over 0 to 100, 30 gives 1. The top edge 100 and 250 above it both give
        // the last index, 3. Both -5, below the range, and a missing AREA give 0.
        assertEquals(1, types.getType(item("AREA", 30)));
        assertEquals(3, types.getType(item("AREA", 100.0)));
        assertEquals(3, types.getType(item("AREA", 250)));
        assertEquals(0, types.getType(item("AREA", -5)));
        assertEquals(0, types.getType(item("LENGTH", 50)));
    }

    /** Seed mode on outlines (DoublePolygon under CONTOUR): shape only (mode 0), then with size. */
    @Test
    public void seedModeTakesTheClosestSeedUnderThreshold() throws IOException {
        // Two outlines separated by a blank line: a 20 by 20 square (seed 1) and a 40 by 10
        // rectangle (seed 2). The header "0 0.2" gives the mode and then the threshold, as the
        // later "1 3" header and the SEED_THRESHOLD override show.
        String outlines = "0,0 20,0 20,20 0,20\n\n0,0 40,0 40,10 0,10\n";
        Property setting = item("TYPE_MODE", 2);
        setting.set("SEED_PROPERTY", "CONTOUR");
        setting.set("SEED_PATH", seedFile("0 0.2\n" + outlines).getPath());
        TypeParameters types = new TypeParameters(setting);
        // With shape only, the 60 by 60 square matches the square seed (1). The 12 by 40 ellipse
        // and the 10 by 40 rectangle match the long rectangle (2).
        Property bigSquare = item("CONTOUR", new DoublePolygon(new Roi(50, 50, 60, 60)));
        Property ellipse = item("CONTOUR", new DoublePolygon(new OvalRoi(5, 5, 12, 40)));
        final Scorable rod = new DoublePolygon(new Roi(3, 3, 10, 40));
        // An item may hold a ScorableContainer instead of a Scorable, and its getScorable result
        // is what gets compared.
        Property held = item("CONTOUR", new ScorableContainer() {
            @Override
            public Scorable getScorable() {
                return rod;
            }
        });
        assertEquals(1, types.getType(bigSquare));
        assertEquals(2, types.getType(ellipse));
        assertEquals(2, types.getType(held));
        // An item without CONTOUR gets 0.
        assertEquals(0, types.getType(item("AREA", 3)));

        // with size (mode 1) the big square is far from the small one; SEED_THRESHOLD overrides
        setting.set("SEED_PATH", seedFile("1 3\n" + outlines).getPath());
        // With size counted and threshold 3, the 60 by 60 square no longer matches. A 22 by 22
        // square still matches seed 1 until SEED_THRESHOLD "1" tightens the limit.
        assertEquals(0, new TypeParameters(setting).getType(bigSquare));
        Property square = item("CONTOUR", new DoublePolygon(new Roi(0, 0, 22, 22)));
        assertEquals(1, new TypeParameters(setting).getType(square));
        setting.set("SEED_THRESHOLD", "1");
        assertEquals(0, new TypeParameters(setting).getType(square));

        // a missing path or a malformed file gives an empty set: nothing matches
        setting.set("SEED_PATH", new File(System.getProperty("java.io.tmpdir"), "no-such-seed-file").getPath());
        assertEquals(0, new TypeParameters(setting).getType(bigSquare));
        // The bad inputs are an empty file, a header without a threshold, a point written with a
        // semicolon, and a non-numeric mode; each loads no seed.
        for (String bad : new String[]{"", "0\n" + outlines, "0 0.2\n0,0 20;0 20,20\n", "x 0.2\n" + outlines}) {
            setting.set("SEED_PATH", seedFile(bad).getPath());
            assertEquals(bad, 0, ScorableSeed.load(setting.getS("SEED_PATH", "")).toArray().length);
            assertEquals(0, new TypeParameters(setting).getType(bigSquare));
        }
    }

    /** Old TYPE_* keys → TYPES → a CATEGORY_* column and the items' colours on a table model. */
    @Test
    public void categoriesFillTheTableFromOldKeys() {
        Property setting = new Property();
        setting.set("TYPE_TITLE", new String[]{"Other", ""});
        setting.set("TYPE_CRITERIUM", new String[]{"", "LENGTH > 5"});
        setting.set("TYPE_COLOR", new Color[]{Color.GRAY, Color.RED});
        // convertToNewFormat turns the TYPE_TITLE, TYPE_CRITERIUM and TYPE_COLOR arrays into a
        // Property array under TYPES, and element 0 carries them here.
        TypeParameters.convertToNewFormat(setting);
        Property type = ((Property[]) setting.get("TYPES"))[0];
        // The name "long" becomes the column name CATEGORY_LONG. COLOR_MODE_BOTH makes the type
        // colours set both getItemColor and getItemFillColor.
        type.set("NAME", "long");
        type.set("COLOR_MODE", TypeParameters.COLOR_MODE_BOTH);

        EditListItem shortOne = new EditListItem(null, item("LENGTH", 2));
        EditListItem longOne = new EditListItem(null, item("LENGTH", 7));
        EditListTableModel model = new EditListTableModel(new ArrayList<EditListItem>(Arrays.asList(shortOne, longOne)));
        // categories returns the name of the column it adds; after update, the model has two
        // columns, with that one at index 1.
        String column = new TypeParameters(type).categories(model, 0);
        model.update();

        assertEquals("CATEGORY_LONG", column);
        assertEquals(2, model.getColumnCount());
        assertEquals(column, model.getColumnName(1));
        ColorValue first = (ColorValue) model.getValueAt(0, 1);
        ColorValue second = (ColorValue) model.getValueAt(1, 1);
        // LENGTH 2 fails LENGTH > 5 and gets "Other" and grey. LENGTH 7 gets index 2, red, and the
        // title "2" because its title was left empty.
        assertEquals("Other", first.title);
        assertEquals(2, second.index);
        assertEquals("2", second.title);
        assertEquals(Color.GRAY, shortOne.getItemColor());
        assertEquals(Color.RED, longOne.getItemFillColor());

        // With COLOR_MODE_NONE the item colour stays null, yet the category value is still written
        // into the item's own Property.
        type.set("COLOR_MODE", TypeParameters.COLOR_MODE_NONE);
        EditListItem other = new EditListItem(null, item("LENGTH", 9));
        new TypeParameters(type).categories(new EditListTableModel(Arrays.asList(other)), 1);
        assertNull(other.getItemColor());
        assertEquals(2, ((ColorValue) other.getProperty().get("CATEGORY_LONG")).index);
    }

    /** The charts of a table typed by categories group its items by type (Series, Grid, Categories). */
    @Test
    public void chartsGroupTheItemsByType() {
        Property type = item("TITLE", new String[]{"Short", "Long"});
        // The areas alternate between the two types, three each: Short {600, 640, 620} and Long
        // {1500, 1600, 1700}.
        type.set("CRITERIUM", new String[]{"AREA<=1000", "AREA>1000"});
        type.set("COLOR", new Color[]{Color.BLUE, Color.RED});
        ArrayList<EditListItem> items = new ArrayList<EditListItem>();
        for (double area : new double[]{600, 1500, 640, 1600, 620, 1700}) {
            items.add(new EditListItem(null, item("AREA", area)));
        }
        EditListTableModel model = new EditListTableModel(items);
        String column = new TypeParameters(type).categories(model, 0);
        Result result = new Result(model.getActiveData());
        Property radial = item("X", "AREA");
        radial.set("Y", "AREA");
        radial.set("SERIES", column);
        radial.set("GRID", column);
        // SERIES and GRID both name the category column, giving two charts, the first with two
        // series.
        JFreeChart[] charts = new RadialChart(result, radial).getCharts();
        assertEquals(2, charts.length);
        assertEquals(2, ((PolarPlot) charts[0].getPlot()).getDataset().getSeriesCount());

        Property superPlot = item("Y", "AREA");
        superPlot.set("Z", column);
        // There is one box per category. The Long mean is (1500 + 1600 + 1700) / 3 = 1600, and
        // getStat(0) is the p-value between the two categories named in PVALUE.
        superPlot.set("PVALUE", "Short,Long");
        StatBoxAndWhiskerCategoryDataset boxes = (StatBoxAndWhiskerCategoryDataset) new SuperPlot(result, superPlot)
                .getCharts()[0].getCategoryPlot().getDataset();
        assertEquals(2, boxes.getColumnCount());
        assertEquals(1600, boxes.getMeanValue(0, boxes.getColumnIndex("Long")).doubleValue(), 1e-9);
        // Welch t-test of {600, 640, 620} and {1500, 1600, 1700}
        assertEquals(0.0025508, boxes.getStat(0), 1e-6);
    }

    @Test
    public void toPropertyGivesTheSameTypes() {
        Property setting = rodTypes();
        // Criterion 2 is made malformed and ACTIVE is the text "false", to check that both survive
        // toProperty.
        setting.set("CRITERIUM", new String[]{"", "LENGTH / WIDTH >= 3", "LENGTH >"});
        setting.set("ACTIVE", "false");
        TypeParameters copy = new TypeParameters(new TypeParameters(setting).toProperty());
        // The space in the name comes back as an underscore, and the malformed criterion text is
        // kept.
        assertEquals("Shape_kind", copy.getName());
        assertEquals(false, copy.isActive());
        assertArrayEquals(new String[]{"Other", "Rod", "Long rod"}, copy.getTitles());
        assertEquals(Color.BLUE, copy.getColor(2));
        assertEquals("LENGTH >", copy.getCriteria(2).toString());
        Property rod = item("LENGTH", 6);
        rod.set("WIDTH", 0.8);
        // The long rod now matches only the rod criterion, because the malformed one never
        // matches: 6 / 0.8 = 7.5 >= 3 gives 1.
        assertEquals(1, copy.getType(rod));
        assertEquals(true, copy.containsProperty("WIDTH"));
    }

    /** The tree beside the list shows the active types only, each with its criteria. */
    @Test
    public void treeNodeShowsActiveTypes() {
        Property inactive = rodTypes();
        inactive.set("ACTIVE", false);
        // The inactive copy is left out, and the active type gets one child per title, each shown
        // as "title : criterion".
        DefaultMutableTreeNode root = TypeParameters.getTreeNode("Types", new Property[]{rodTypes(), inactive});
        assertEquals(1, root.getChildCount());
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(0);
        assertEquals(3, node.getChildCount());
        assertEquals("Rod : LENGTH / WIDTH >= 3", ((DefaultMutableTreeNode) node.getChildAt(1)).getUserObject());
    }
}
