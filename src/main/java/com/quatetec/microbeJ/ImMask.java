package com.quatetec.microbeJ;

import com.quatetec.resultJ.ContourRoi;
import com.quatetec.resultJ.FloatPoint;
import com.quatetec.resultJ.GaussianBlurS;
import com.quatetec.resultJ.Geometry;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.ImProcessor;
import com.quatetec.resultJ.ListOfRoi;
import com.quatetec.resultJ.MaximaFinder;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Range;
import com.quatetec.resultJ.ThresholdParameter;

import ij.ImagePlus;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.plugin.frame.RoiManager;
import ij.process.Blitter;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** This class provides methods for creating a thresholded image from an ImProcessor. */
public class ImMask extends ImProcessor implements Serializable {

	/** Scale factor for scaling thresholded mask */
	public double scale;

	public double resolution;

	/** Translation offsets applied to the ROIs */
	public int deltaX, deltaY;

	/** The image position at which this mask has been generated */
	public final ImPosition position;

	private ImPlus ImParent;

	/** The parameter settings for the threshold method */
	public final Parameter parameters;

	/** The user defined mask, which can be null */
	public ImProcessor userDefinedMask;

	/**
	 * The user defined label map, which can be null. In such case a binary mask is
	 * defined as userDefinedMask != 0.
	 */
	public ImProcessor userDefinedLabelMap;

	/** The user defined remove mask, which can be null */
	public ImProcessor removeMask;

	/** The generated mask for thresholding, which can be null */
	private transient ImageProcessor mask;

	/** The generated mask for cutting edges, which can be null */
	private transient FloatProcessor edge;

	/** The smoothing size the pre-processed edge for cutting */
	private double edgeFilterSize, edgeThickness;
	private boolean edgeDebug;

	/** The location definition for this mask */
	private transient Location location;

	public boolean useEdgeCorrection;

	/** The type of mask: binary or labelMap */
	private int type;
	public static final int MASK_AUTO = 0, MASK_BINARY = 1, MASK_LABELMAP = 2;
	/**
	 * Indices match the MASK_ type constants.
	 */
	public static final String[] MASK_TYPE = { "auto", "binary", "labelMap" };

	/** The mask mode */
	private int mode;
	/**
	 * Indices match the MASK_MODE_ constants.
	 */
	public static final String MASK_MODE[] = new String[] { "Auto", "Mask", "Roi Manager", "Manual", "DeepIJ",
			"Template" };
	public static final int MASK_MODE_AUTO = 0;
	public static final int MASK_MODE_USER = 1;
	public static final int MASK_MODE_ROIMANAGER = 2;
	public static final int MASK_MODE_MANUAL = 3;
	public static final int MASK_MODE_DEEPIJ = 4;
	public static final int MASK_MODE_TEMPLATE = 5;

	private static final long serialVersionUID = 1L;

	/**
	 * Create an ImMask instance from a ImProcessor object, the current position and
	 * a parameter instance.
	 */
	public ImMask(ImProcessor ip, int deltaX, int deltaY, double scale, ImPosition position, Parameter parameters) {
		this(ip != null ? ip.getProcessor() : null, deltaX, deltaY, scale, position, parameters);
		if (ip != null) {
			setTitle(ip.getTitle());
		}
	}

	public ImMask(ImageProcessor ip, int deltaX, int deltaY, double scale, ImPosition position, Parameter parameters) {
		super(ip);
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		this.scale = scale;
		// A null parameters value falls back to defaults. The mode is read once here, so later
		// threshold changes do not alter it.
		this.parameters = parameters != null ? parameters : new Parameter();
		this.mode = this.parameters.threshold.getMode();
		this.position = position;
	}

	public void setMask(ImageProcessor mask) {
		setMask(mask, false);
	}

	public void setMask(ImageProcessor mask, boolean scaled) {
		setMask(mask, scaled, MASK_AUTO);
	}

	/** Set the user defined mask with type 'auto', 'binary' or 'labelMap'. */
	public void setMask(ImageProcessor mask, boolean scaled, int type) {
		userDefinedMask = null;
		userDefinedLabelMap = null;
		if (mask != null) {
			// With MASK_AUTO, a binary ByteProcessor is read as a binary mask and anything else as
			// a label map.
			this.type = type == ImMask.MASK_AUTO ? (mask instanceof ByteProcessor && ((ByteProcessor) mask).isBinary()
					? ImMask.MASK_BINARY
					: ImMask.MASK_LABELMAP) : type;
			ImageProcessor ip = mask.duplicate();
			// Resizing happens only when both width and height differ from the scaled image size.
			if (scale != 1 && scaled && getWidth() * scale != mask.getWidth()
					&& getHeight() * scale != mask.getHeight()) {
				// Nearest-neighbour resizing keeps label values exact instead of blending
				// neighbouring labels.
				ip.setInterpolationMethod(ImageProcessor.NONE);
				ip = ip.resize((int) (getWidth() * scale), (int) (getHeight() * scale), false);
			}
			userDefinedMask = new ImProcessor(ip);
			// Create a binary mask from the labelMap
			if (this.type == ImMask.MASK_LABELMAP) {
				// The label map is kept, and userDefinedMask is replaced by a binary mask derived
				// from it.
				userDefinedLabelMap = userDefinedMask;
				ImageProcessor bip = ip.duplicate();
				bip.threshold(0); // every label, 1 included, is an object
				bip = bip.convertToByte(false);
				bip.invertLut();
				userDefinedMask = new ImProcessor(bip);
			}
		}
	}

	public void setMask(ArrayList<Particle> particles) {
		setMask(ListOfParticle.getMask(particles, width, height));
	}

	public boolean isMaskEmpty() {
		return userDefinedMask == null || userDefinedMask.getProcessor() == null;
	}

	/**
	 * A user mask always takes precedence; otherwise the thresholded mask is computed once and
	 * cached. It is transient, so it is rebuilt after deserialization.
	 */
	public ImageProcessor getMask() {
		if (!isMaskEmpty()) {
			mask = userDefinedMask.getProcessor();
		} else {
			mask = mask != null ? mask : getMask(parameters.threshold);
		}
		return mask;
	}

	public ImageProcessor getMask(double factor) {
		// The cached mask is at this mask's scale, so the target size is size * factor / scale;
		// for example, 200x200 at scale 2 with factor 1 gives 100x100. Without a cached mask the
		// result stays at this mask's own scale.
		if (factor != scale && mask != null) {
			ImageProcessor ip = mask.duplicate();
			ip.setRoi((Roi) null);
			return ip.resize((int) (ip.getWidth() * factor / scale), (int) (ip.getHeight() * factor / scale))
					.convertToByte(false);
		}
		return getMask();
	}

	public ImageProcessor getMaskProcessor() {
		return !isMaskEmpty() ? userDefinedMask.getProcessor() : null;
	}

	public ImageProcessor getEdgeProcessor() {
		return edge;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/** Update the specified mask with the location definition */
	public void setLocationTo(ImageProcessor mask) {
		if (location != null) {
			location.set(mask);
		}
	}

	public static Parameter getDefaultParameter(boolean darkBackground) {
		Property property = new Property();
		// BACKGROUND is 0 for a dark background and 1 for a light one.
		property.set("BACKGROUND", darkBackground ? 0 : 1);
		return new Parameter(property);
	}

	private ImageProcessor getMask(ThresholdParameter threshold) {
		return getMask(getProcessor(), threshold);
	}

	/** Create the thresholded mask (scale, edges and treatment applied) */
	private ImageProcessor getMask(ImageProcessor ip, ThresholdParameter threshold) {
		ImageProcessor temp = null;
		if (ip != null) {
			ImageProcessor mask = ip.duplicate();
			ImageProcessor edge = null;
			if (threshold.isEdgesActive()) {
				int channel = threshold.getEdgeChannel();
				// The edge channel is 1-based; 0, or no parent image, uses a copy of this image
				// before treatment.
				edge = channel > 0 && ImParent != null ? ImParent.getProcessor(channel - 1, getSlice(), getFrame())
						: ip.duplicate();
			}
			boolean isBinary = ip instanceof ByteProcessor && ((ByteProcessor) ip).isBinary();
			Rectangle roi = null;
			// Save original image size
			int originalWidth = mask.getWidth();
			int originalHeight = mask.getHeight();

			// Treatment is skipped for binary input so that its two levels are preserved.
			if (!isBinary && threshold.isTreatmentActive()) {
				mask = applyTreatment(mask, threshold.treatment);
				if (mask == null) {
					return null; // the failing macro has been reported
				}
			}
			if (location != null) {
				roi = location.getBounds();
				// Cropping before thresholding restricts the threshold statistics to the location
				// area.
				if (roi != null && threshold.isRoiThresholdActive()) {
					mask.setRoi(roi.x, roi.y, roi.width, roi.height);
					mask = mask.crop();
					if (edge != null) {
						edge.setRoi(roi.x, roi.y, roi.width, roi.height);
						edge = edge.crop();
					}
				}
			}
			// If the mask creation has been delegated (DeepIJ) or in
			// Template mode, the scaling does not occur here.
			if (scale != 1 && threshold.getMode() != ImMask.MASK_MODE_DEEPIJ
					&& threshold.getMode() != ImMask.MASK_MODE_TEMPLATE) {
				mask.setInterpolationMethod(threshold.interpolationMethod);
				mask = resize(mask, (int) scale);
				// Interpolation adds intermediate values to a binary image, so it is thresholded
				// again to keep it two-level.
				if (isBinary) {
					mask.threshold(1);
				}
				if (edge != null) {
					edge.setInterpolationMethod(threshold.interpolationMethod);
					edge = resize(edge, (int) scale);
				}
			}
			if (threshold.isEdgesActive()) {
				this.edge = edge != null ? edge.convertToFloatProcessor() : null; // save a copy
				// For example, scale 2 and edgeSigma 2 give a radius of 4, a first blur of 2 and a
				// second blur of 1.
				double radius = scale * threshold.edgeSigma;
				this.edgeThickness = scale * threshold.edgeThickness;
				this.edgeFilterSize = radius / 2;
				this.edgeDebug = threshold.edgeDebug;
				if (this.edge != null && threshold.isEdgesProcessActive()) {
					GaussianBlurS.blurFloat(this.edge, edgeFilterSize, edgeFilterSize, 0.1);
					this.edge.findEdges();
					GaussianBlurS.blurFloat(this.edge, radius / 4, radius / 4, 0.1);
				}
			}
			if (!isBinary(mask)) {
				if (threshold.getMode() == ImMask.MASK_MODE_TEMPLATE) {
					mask = getTemplateSearchMask(mask, threshold, scale);
				} else {
					DeepIJThresholder deepIJThresholder = threshold.getMode() == ImMask.MASK_MODE_DEEPIJ
							? threshold.getDeepIJThresholder()
							: null;
					if (deepIJThresholder != null) {
						mask = deepIJThresholder.threshold(mask, scale, threshold.deepIJThreshold);
					} else {
						mask = getThresholdedMask(mask, threshold, false);
					}
				}
			}
			if (roi != null) {
				// Here the whole image was thresholded, so the location is cropped now, in scaled
				// coordinates.
				if (!threshold.useRoiThreshold) {
					// mask location: use roi coordinates to crop the mask
					mask.setRoi((int) (roi.x * scale), (int) (roi.y * scale), (int) (roi.width * scale),
							(int) (roi.height * scale));
					mask = mask.crop();
					if (this.edge != null) {
						this.edge.setRoi((int) (roi.x * scale), (int) (roi.y * scale), (int) (roi.width * scale),
								(int) (roi.height * scale));
						this.edge = (FloatProcessor) this.edge.crop();
					}
				}
				// reset image to original size
				temp = new ByteProcessor((int) (originalWidth * scale), (int) (originalHeight * scale));
				temp.invertLut();
				temp.copyBits(mask, (int) (roi.x * scale), (int) (roi.y * scale), Blitter.COPY);
			} else {
				temp = mask;
			}
			if (location != null) {
				location.setMask(temp, (int) scale);
			}
		}
		return temp;
	}

	public Shape[] getShape() {
		return getShape(parameters.excludeOnEdges, parameters.includeHoles, parameters.area, parameters.calibration);
	}

	public Shape[] getShape(boolean excludeOnEdges, boolean includeHoles, Range areaRange,
			ImCalibration calibration) {
		Roi[] rois = getRoi(excludeOnEdges, includeHoles);
		ArrayList<Shape> shapes = new ArrayList<Shape>();
		for (Roi roi : rois) {
			if (roi != null) {
				Shape shape = new Shape(roi, position, calibration);
				// ROIs from the ROI Manager are kept whatever their area.
				if (areaRange == null || mode == ImMask.MASK_MODE_ROIMANAGER || areaRange.contains(shape.getArea())) {
					shapes.add(shape);
				}
				// Escape discards every shape collected so far.
				if (MJ.escapePressed()) {
					return new Shape[0];
				}
			}
		}
		return shapes.toArray(new Shape[0]);
	}

	/**
	 * Whether or not including holes inside the ROI. If excludeOnEdges is 'true',
	 * ROIs that touch the edge of the image are discarded
	 */
	public Roi[] getRoi(boolean excludeOnEdges, boolean includeHoles) {
		switch (mode) {
		case ImMask.MASK_MODE_ROIMANAGER:
			return getRoiFromROIManager(position, false, parameters.threshold.prefixROIManager);
		case ImMask.MASK_MODE_MANUAL:
			return new Roi[0];
		case ImMask.MASK_MODE_USER:
			if (userDefinedLabelMap != null && userDefinedLabelMap.getProcessor() != null) {
				ImageProcessor ip = userDefinedLabelMap.getProcessor();
				ArrayList<Roi> rois = new ArrayList<Roi>();
				// The cached mask becomes the union of all labels from 1 upwards.
				mask = createMask(ip, 1, Float.MAX_VALUE, 1);
				float[][] pixels = ip.getFloatArray();
				float min = Geometry.min(pixels);
				// Values at or below 0 are background, so the label scan starts at 1.
				if (min <= 0) {
					min = 1;
				}
				float max = Geometry.max(pixels);
				// Each integer value between min and max yields its own ROIs, and absent values
				// yield none; the cost grows with max minus min.
				for (float v = min; v <= max; v++) {
					Roi[] r = getRoi(createMask(ip, v, v, 1), excludeOnEdges, includeHoles);
					rois.addAll(Arrays.asList(r));
				}
				return rois.toArray(new Roi[0]);
			} else {
				return getRoi(getMask(), excludeOnEdges, includeHoles);
			}
		default: // auto, DeepIJ, template
			return getRoi(getMask(), excludeOnEdges, includeHoles);
		}
	}

	/**
	 * Whether or not including holes inside the ROI. If excludeOnEdges is 'true',
	 * ROIs that touch the edge of the image are discarded
	 */
	public Roi[] getRoi(ImageProcessor mask, boolean excludeOnEdges, boolean includeHoles) {
		if (mask != null) {
			if (location != null) {
				location.set(mask, (int) scale);
			}
			ContourRoi[] contours = ListOfRoi.getContourRoi(mask, excludeOnEdges, includeHoles);
			if (edge != null) {
				double tolerance = 0.1;
				for (int i = 0; i < contours.length; i++) {
					if (contours[i] != null) {
						contours[i] = contours[i].adjustEdges(mask, edge, edgeThickness, tolerance, edgeFilterSize, edgeDebug);
					}
					// Escape discards every contour, including those already adjusted.
					if (MJ.escapePressed()) {
						return new Roi[0];
					}
				}
			}
			// Contours are in scaled mask coordinates; this maps them back through deltaX, deltaY
			// and scale.
			return ListOfRoi.translate(contours, deltaX, deltaY, scale, position);
		}
		return new Roi[0];
	}

	/** Get the ROI in the ROI Manager from the current position (slice and frame) */
	public static Roi[] getRoiFromROIManager(ImPosition position, boolean interpolation, String prefix) {
		RoiManager rm = RoiManager.getInstance();
		ArrayList<Roi> rois = new ArrayList<Roi>();
		if (rm != null) {
			for (Roi r : rm.getRoisAsArray()) {
				// A null or empty prefix accepts every ROI.
				if (r != null && (prefix == null || prefix.length() == 0 || r.getName().startsWith(prefix))
						&& position.isRoiActive(r)) {
					// The ROI is cloned, so setting its position does not change the ROI Manager
					// entry; channel 0 makes it apply to every channel.
					r = (Roi) r.clone();
					if (r != null) {
						if (interpolation && r instanceof PolygonRoi) {
							((PolygonRoi) r).fitSpline();
						}
						r.setPosition(0, position.getSlice(), position.getFrame());
						rois.add(r);
					}
				}
			}
		}
		return rois.toArray(new Roi[0]);
	}

	/** Create a Roi object scaled with the specified factor */
	public static Roi getScaledRoi(Roi roi, int scale) {
		if (roi != null) {
			Rectangle b = roi.getBounds();
			// Only the bounding rectangle is kept, whatever the ROI's shape.
			return new Roi(b.x * scale, b.y * scale, b.width * scale, b.height * scale);
		}
		return null;
	}

	public ImageProcessor[] getRoiMask(Roi[] rois) {
		ImageProcessor mask = getMask();
		if (mask != null) {
			mask = mask.duplicate();
			ImageProcessor[] results = new ImageProcessor[rois.length];
			// Masks are produced only at scale 1; at any other scale the result is empty.
			if (scale == 1) {
				for (int i = 0; i < rois.length; i++) {
					Roi roi = (Roi) rois[i].clone();
					Rectangle b = roi.getBounds();
					// The ROIs carry the deltaX/deltaY translation, so it is removed to match mask
					// coordinates.
					roi.setLocation(b.x - deltaX, b.y - deltaY);
					mask.setRoi(roi);
					results[i] = applyMask(roi.getMask(), mask.crop());
				}
				return results;
			}
		}
		return new ImageProcessor[0];
	}

	public int getSlice() {
		return position.getSlice();
	}

	public int getFrame() {
		return position.getFrame();
	}

	public int getPosition() {
		return position.getPosition();
	}

	public int getChannel() {
		return position.getChannel();
	}

	public ImPosition getImPosition() {
		return position;
	}

	public int getType() {
		return type;
	}

	public void setType(int t) {
		this.type = t;
	}

	public void setImPlus(ImPlus ip) {
		this.ImParent = ip;
	}

	public ImPlus getImPlus() {
		return this.ImParent;
	}

	/** Get an ImMask at the specified position */
	public static ImMask getImMask(ImPlus ip, int channel, int position, Parameter parameter, int trX, int trY) {
		return getImMask(ip, new ImPosition(ip, channel, position, ip.getSliceFromPosition(position),
				ip.getFrameFromPosition(position)), parameter, trX, trY);
	}

	public static ImMask getImMask(ImPlus ip, ImPosition position, Parameter parameter, int trX, int trY) {
		if (ip == null) {
			return null;
		} else {
			ThresholdParameter threshold = parameter.threshold;
			ImProcessor ipp = null;
			// Use projection
			if (threshold.isProjectionActive()) {
				ipp = ip.getZImProcessor(position.getChannel(), position.getFrame(), threshold.projectionMethod);
			} else {
				ipp = ip.getImProcessor(position);
			}
			ImMask mask = new ImMask(ipp, trX, trY, threshold.scale, position, parameter);
			mask.setImPlus(ip);
			if (position.isBinaryActive() || threshold.getMode() == ImMask.MASK_MODE_USER) {
				// Masks stored in the image are at source resolution, so they are resized to the
				// threshold scale.
				mask.setMask(ip.getMaskProcessor(position), true, ip.getMaskType());
			} else if (threshold instanceof AdvancedThresholdParameter
					&& ((AdvancedThresholdParameter) threshold).isCalculatorActive()) {
				ImageProcessor calculated = ImMaskCalculator.getMask(threshold.scale,
						ip.getChannelProcessors(position), ((AdvancedThresholdParameter) threshold).getCalculatorActions());
				// The calculator already works at threshold.scale, so no resizing is needed.
				mask.setMask(calculated, false);
			}
			// Pre-load model
			if (threshold.getMode() == ImMask.MASK_MODE_DEEPIJ) {
				// The model is initialised here, before any thresholding calls it.
				threshold.getDeepIJThresholder().init(ip.getImagePlus());
			}
			mask.setLocation(getLocation(ip, position.getChannel(), parameter));
			return mask;
		}
	}

	public static Location getLocation(ImPlus ip, int channel, Parameter parameter) {
		Roi roi = ip.getRoi(channel);
		Location location = parameter.getLocation();
		// Only area ROIs set the location, and one named "2" is excluded.
		if (roi != null && roi.isArea() && !"2".equals(roi.getName())) {
			location.setRoi(roi);
		}
		return location;
	}

	/**
	 * Create a binary mask from a template search procedure (i.e., computing
	 * correlation). Retrieve local maxima from the obtained correlation image and
	 * build a binary mask based on a threshold intensity score.
	 */
	public static ImageProcessor getTemplateSearchMask(ImageProcessor ip, ThresholdParameter th, double scale) {
		float[][] correlationArray = statsCorrelation(ip.getFloatArray(), th.templateKernel);
		ImageProcessor correlation = new FloatProcessor(ip.getWidth(), ip.getHeight());

		// correct correlation image position after the correlation
		int padX = th.templateKernel.length;
		int padY = th.templateKernel.length <= 0 ? 0 : th.templateKernel[0].length;
		// Correlation scores start at the first full window, so they are placed half the kernel
		// size in, within the image's size; for example, a 7-wide kernel moves them by 3.
		correlation.insert(new FloatProcessor(correlationArray), padX / 2, padY / 2);

		MaximaFinder maximaFinder = new MaximaFinder();
		Polygon polygon = maximaFinder.getMaxima(correlation, th.templateThresholdTolerance, false);

		// Store maxima in a Z-comparable list
		ArrayList<FloatPoint> maxima = new ArrayList<FloatPoint>();
		for (int i = 0; i < polygon.npoints; i++) {
			maxima.add(new FloatPoint(polygon.xpoints[i], polygon.ypoints[i],
					correlation.getf(polygon.xpoints[i], polygon.ypoints[i])));
		}

		// Sort points by peak intensity in ascending order
		Collections.sort(maxima, FloatPoint.ZComparator);

		// Retrieve high intensity peaks beyond a user-defined intensity score
		Collections.reverse(maxima);
		int i = 0;
		// The mask is at the scaled size: each peak marks a scale x scale block.
		ImageProcessor mask = new ByteProcessor(correlation.getWidth() * (int) scale,
				correlation.getHeight() * (int) scale);
		mask.setValue(255);
		for (FloatPoint m : maxima) {
			// Peaks are in descending score order, so the first one below templateThresholdMin
			// ends the scan; the strongest qualifying peak is always kept, even when
			// templateThresholdCount is zero or negative.
			if (m.z >= th.templateThresholdMin && (i == 0 || i < th.templateThresholdCount)) {
				mask.fillRect((int) m.x * (int) scale, (int) m.y * (int) scale, (int) scale, (int) scale);
				i++;
			} else {
				break;
			}
		}

		return mask;
	}

	/** create a 2D kernel from the ROI of an imp instance */
	public static float[][] getKernelFromImagePlus(ImagePlus imp) {
		Roi roi = imp.getRoi();
		ImageProcessor cp = imp.getProcessor();
		if (roi != null) {
			Rectangle roiRect = roi.getBounds();

			// kernel dimensions must be odd
			if (roiRect.width % 2 == 0) {
				roiRect.width++;
			}
			if (roiRect.height % 2 == 0) {
				roiRect.height++;
			}

			cp.setRoi(roiRect);
		}
		// Without a ROI the whole image becomes the kernel.
		return cp.crop().getFloatArray();
	}

	/**
	 * Calculate the correlation between the kernel pattern and the 2D source
	 * array.
	 */
	public static float[][] statsCorrelation(float[][] arr, float[][] kernel) {
		float[][][][] kernel4 = new float[1][1][kernel.length][kernel[0].length];
		kernel4[0][0] = kernel;
		float[][][] arr3 = new float[1][arr.length][arr[0].length];
		arr3[0] = arr;
		return statsCorrelation(arr3, kernel4)[0][0];
	}

	/**
	 * Calculate correlation between kernel pattern and source array within the
	 * volumetric image in arr. The local volume where average, sd and correlation
	 * are calculated has the size of the kernel.
	 */
	public static float[][][][] statsCorrelation(float[][][] arr, float[][][][] kernel) {
		int nChannel = kernel.length;
		int kZsize = kernel[0].length;
		int kYsize = kernel[0][0].length;
		int kXsize = kernel[0][0][0].length;
		int zSize = arr.length;
		int ySize = arr[0].length;
		int xSize = arr[0][0].length;
		int dY = kYsize / 2;
		int dX = kXsize / 2;
		int dZ = kZsize / 2;

		float var_i;
		float ave_i;
		int kVox;
		float numerator;

		// Only windows that lie fully inside arr are scored, so each output dimension shrinks by
		// twice the half kernel size; for example, 100 samples with a 5-wide kernel give 96
		// scores.
		float[][][][] corr = new float[nChannel][zSize - dZ * 2][ySize - dY * 2][xSize - dX * 2];

		float[] ave_k = new float[nChannel];
		float[] var_k = new float[nChannel];
		kVox = kXsize * kYsize * kZsize;

		for (int ch = 0; ch < nChannel; ch++) {
			var_k[ch] = 0;
			ave_k[ch] = 0;
			for (int y = 0; y < kYsize; y++) {
				for (int x = 0; x < kXsize; x++) {
					for (int z = 0; z < kZsize; z++) {
						ave_k[ch] = ave_k[ch] + kernel[ch][z][y][x];
					}
				}
			}
			ave_k[ch] = ave_k[ch] / kVox;
			for (int y = 0; y < kYsize; y++) {
				for (int x = 0; x < kXsize; x++) {
					for (int z = 0; z < kZsize; z++) {
						var_k[ch] = var_k[ch] + Geometry.sqr(kernel[ch][z][y][x] - ave_k[ch]);
					}
				}
			}
		}
		// Window offsets run from minus to plus half the kernel size and index the kernel at
		// offset plus half, which covers exactly the kernel length only for odd sizes.
		for (int y = dY; y < ySize - dY; y++) {
			for (int x = dX; x < xSize - dX; x++) {
				for (int z = dZ; z < zSize - dZ; z++) {
					ave_i = 0;
					for (int zz = -dZ; zz <= dZ; zz++) {
						for (int yy = -dY; yy <= dY; yy++) {
							for (int xx = -dX; xx <= dX; xx++) {
								ave_i = ave_i + arr[z + zz][y + yy][x + xx];
							}
						}
					}
					ave_i = ave_i / kVox;
					var_i = 0;
					for (int zz = -dZ; zz <= dZ; zz++) {
						for (int yy = -dY; yy <= dY; yy++) {
							for (int xx = -dX; xx <= dX; xx++) {
								var_i = var_i + Geometry.sqr(arr[z + zz][y + yy][x + xx] - ave_i);
							}
						}
					}
					for (int ch = 0; ch < nChannel; ch++) {
						numerator = 0;
						for (int zz = -dZ; zz <= dZ; zz++) {
							for (int yy = -dY; yy <= dY; yy++) {
								for (int xx = -dX; xx <= dX; xx++) {
									numerator += (arr[z + zz][y + yy][x + xx] - ave_i)
											* (kernel[ch][zz + dZ][yy + dY][xx + dX] - ave_k[ch]);
								}
							}
						}
						float result;
						// A window with no variance makes the numerator zero and the denominator
						// zero, so this returns 0 instead of NaN; otherwise the result is a
						// normalized correlation between -1 and 1.
						if (numerator == 0) { // numerator is a correction for singular condition -> Avoids NaN values
							result = 0;
						} else {
							result = (float) (numerator / Geometry.sqrt(var_i * var_k[ch]));
						}

						corr[ch][z - dZ][y - dY][x - dX] = result;
					}
				}
			}
		}
		return corr;
	}

}
