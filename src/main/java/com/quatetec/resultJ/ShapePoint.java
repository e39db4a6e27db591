package com.quatetec.resultJ;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * The marker shapes of chart series, by code: a negative code is no marker; otherwise code % 8 is
 * circle, square, triangle, diamond (filled for 0-3, outlined for 4-7).
 */
public class ShapePoint {

    private static final double S = 6;

    public static java.awt.Shape getShape(int code) {
        double h = S / 2;
        switch (Math.max(code, 0) % 4) {
            case 1:
                return new Rectangle2D.Double(-h, -h, S, S);
            case 2:
                return polygon(0, -h, h, h, -h, h);
            case 3:
                return polygon(0, -h, h, 0, 0, h, -h, 0);
            default:
                return new Ellipse2D.Double(-h, -h, S, S);
        }
    }

    public static boolean isActive(int code) {
        return code >= 0;
    }

    public static boolean isFilled(int code) {
        return code >= 0 && code % 8 < 4;
    }

    private static Path2D polygon(double... xy) {
        Path2D.Double p = new Path2D.Double();
        p.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            p.lineTo(xy[i], xy[i + 1]);
        }
        p.closePath();
        return p;
    }
}
