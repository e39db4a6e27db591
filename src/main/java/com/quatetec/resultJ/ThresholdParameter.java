/*
 * Holds the thresholding settings, built either from a Property map or from four explicit values
 * by a shorter constructor. Most fields are final and fixed at construction; the edge settings and
 * the histogram stay mutable and neither constructor sets them. The method name drives the derived
 * fields: the local flag, the AutoThresholder method, the auto-local flag and index, and the
 * default method. The DeepIJ thresholder is created on first request and is transient, so after
 * deserialization it is null and the getter builds it again.
 */
package com.quatetec.resultJ;

import com.quatetec.microbeJ.DeepIJThresholder;
import com.quatetec.microbeJ.ImMask;

import ij.process.AutoThresholder;

import java.io.Serializable;

public class ThresholdParameter implements Serializable {
  
  public final String methodName;
  public final String defaultMethod;
  public final int interpolationMethod;
  /**
   * Neither constructor assigns the edge fields, so they keep these initial values (edges off,
   * channel 0, processing on) until changed from outside.
   */
  public boolean edges;
  public int edgeChannel = 0;
  public boolean edgeProcess = true;
  public double edgeSigma;
  public double edgeThickness;
  public boolean edgeDebug;

  public final double resolution;
  public final int scale;
  
  public final boolean darkBackground;
  
  public final String treatment;
  public final boolean treatmentActive;

  public final boolean useRoiThreshold;
  public final int offset;

  public final boolean local;
  public final boolean autoLocal;
  public final int autoLocalIndex;
  public final int localRadius;
  public final double localParameter1;
  public final double localParameter2;
  
  private final boolean projection;
  public final int projectionMethod;
  
  public final AutoThresholder.Method method;
  public final boolean stackHistogram;
  public final double outliersFactor;
  
  /**
   * Not assigned by either constructor, so it stays null until something outside fills it.
   */
  public int[] histogram;
  
  public final int mode;

  public final String prefixROIManager;
  
  /**
   * Transient, so it is not serialized; getDeepIJThresholder recreates it when it is null.
   */
  public transient DeepIJThresholder deepIJThresholder;
  public final String deepIJModel;
  public final String deepIJPreProcessing;
  public final String deepIJPostProcessing;
  public final String deepIJPatch;
  public final double deepIJThreshold;

  public final float templateThresholdMin;
  public final float templateThresholdTolerance;
  public final int templateThresholdCount;
  public final float[][] templateKernel;

  private static final long serialVersionUID = 1L;

  public ThresholdParameter() {
    this(new Property());
  }
  
  public ThresholdParameter(final Property properties) {
    methodName = properties.getS("THRESHOLD_METHOD", "Default");
    defaultMethod = ImProcessor.getDefaultMethod(methodName);
    // A BACKGROUND value of 0 means a dark background; any other value, including the default 1,
    // means a light one.
    darkBackground = properties.getI("BACKGROUND", 1) == 0;
    treatment = properties.getS("THRESHOLD_TREATMENT", "");
    // Treatment counts as active only when the flag is set and a treatment string is present.
    treatmentActive = properties.getB("THRESHOLD_TREATMENT_ACTIVE", false) && !treatment.isEmpty();
    // An explicit THRESHOLD_MODE wins. Otherwise the mode is Auto when THRESHOLD is on and BINARY
    // is off, and Mask in every other case.
    mode = properties.getI("THRESHOLD_MODE", properties.getB("THRESHOLD", true) && !properties.getB("BINARY", false) ? ImMask.MASK_MODE_AUTO : ImMask.MASK_MODE_USER);
    deepIJModel = properties.getS("THRESHOLD_DEEPIJ_MODEL", "");
    deepIJPreProcessing = properties.getS("THRESHOLD_DEEPIJ_PREPROCESSING", "");
    deepIJPostProcessing = properties.getS("THRESHOLD_DEEPIJ_POSTPROCESSING", "");
    deepIJPatch = properties.getS("THRESHOLD_DEEPIJ_PATCH", "");
    deepIJThreshold = properties.getD("THRESHOLD_DEEPIJ_THRESHOLD", 0.8);
    templateThresholdTolerance = (float) properties.getD("THRESHOLD_TEMPLATE_TOLERANCE", 0.75);
    templateThresholdMin = (float) properties.getD("THRESHOLD_TEMPLATE_MIN", 0.75);
    templateThresholdCount = properties.getI("THRESHOLD_TEMPLATE_COUNT", 0);
    final int width = properties.getI("THRESHOLD_TEMPLATE_KERNEL_WIDTH", 0);
    final int height = properties.getI("THRESHOLD_TEMPLATE_KERNEL_HEIGHT", 0);
    final double[] kernel = properties.getArrayD("THRESHOLD_TEMPLATE_KERNEL", new double[0]);
    // The flat kernel is read with the first index varying fastest. For example, with width 3 and
    // height 2, element [2][1] comes from index 2 + 1*3 = 5, so the array needs at least
    // width*height values. With the default sizes of 0 the loops do nothing and the kernel is 0 by
    // 0.
    templateKernel = new float[width][height];
    for (int i = 0; i < width; i++) {
      for (int j = 0; j < height; j++) {
        templateKernel[i][j] = (float) kernel[i + j * width];
      }
    }
    
    useRoiThreshold = properties.getB("THRESHOLD_ROI", true);
    offset = properties.getI("THRESHOLD_OFFSET", 0);

    autoLocal = ImProcessor.isAutoLocal(methodName);
    autoLocalIndex = ImProcessor.getAutoLocalIndex(methodName);

    localRadius = properties.getI("THRESHOLD_LOCAL_RADIUS", 0);
    localParameter1 = properties.getD("THRESHOLD_LOCAL_PARAMETER1", 0);
    localParameter2 = properties.getD("THRESHOLD_LOCAL_PARAMETER2", 0);
    interpolationMethod = properties.getI("THRESHOLD_INTERPOLATION_METHOD", 0);
    resolution = properties.getD("THRESHOLD_RESOLUTION", 1);
    // Scale is the rounded reciprocal of the resolution: 0.5 gives 2, 0.3 gives round(3.33) = 3,
    // and the default 1 gives 1.
    scale = (int) Math.round(1D / resolution);
    projectionMethod = properties.getI("THRESHOLD_PROJECTION_METHOD", 0);
    // Any positive projection method turns projection on; 0 leaves it off.
    projection = projectionMethod > 0;
    
    stackHistogram = properties.getB("THRESHOLD_STACK_HISTOGRAM", false);
    outliersFactor = properties.getD("THRESHOLD_OUTLIER_FACTOR", 0);
    prefixROIManager = properties.getS("THRESHOLD_ROIMANAGER_PREFIX", "");
    
    // Names such as "Local Otsu" have "Local " removed before lookup, so the enum is searched for
    // "Otsu".
    local = methodName.startsWith("Local");
    method = getMethod(local ? methodName.replace("Local ", "") : methodName);
  }

  /**
   * Builds an automatic-mode parameter set with fixed defaults: local radius 40, resolution 1, no
   * projection, an empty template kernel and a NaN DeepIJ threshold. Unlike the Property
   * constructor, it resolves the method through ImProcessor.getAutoThresholderMethod rather than
   * getMethod.
   */
  public ThresholdParameter(final String method, final int autoOffset,
                            final boolean darkBackground, final String treatment) {
    this.methodName = method;
    this.defaultMethod = ImProcessor.getDefaultMethod(this.methodName);
    
    this.darkBackground = darkBackground;
    this.treatment = treatment;
    // There is no separate flag here; any non-empty treatment is active.
    this.treatmentActive = !treatment.isEmpty();

    this.mode = ImMask.MASK_MODE_AUTO;

    this.useRoiThreshold = true;

    this.deepIJModel = "";
    this.deepIJPreProcessing = "";
    this.deepIJPostProcessing = "";
    this.deepIJPatch = "";
    this.deepIJThreshold = Double.NaN;

    this.templateThresholdMin = 0f;
    this.templateThresholdTolerance = 0f;
    this.templateThresholdCount = 0;
    this.templateKernel = new float[0][0];

    this.offset = autoOffset;
    this.autoLocal = ImProcessor.isAutoLocal(methodName);
    this.autoLocalIndex = ImProcessor.getAutoLocalIndex(methodName);

    this.localRadius = 40;
    this.localParameter1 = 0;
    this.localParameter2 = 0;
    this.interpolationMethod = 0;
    this.resolution = 1;
    this.scale = (int) Math.round(1D / resolution);

    this.projection = false;
    this.projectionMethod = 0;

    this.stackHistogram = false;
    this.outliersFactor = 0;
    this.prefixROIManager = "";

    local = methodName.startsWith("Local");
    this.method = local ? ImProcessor.getAutoThresholderMethod(methodName.replace("Local ", ""))
                        : ImProcessor.getAutoThresholderMethod(methodName);
  }

  /**
   * Compares the text against each constant's exact, case-sensitive enum name and returns null
   * when none matches, so callers must handle a null method.
   */
  public static AutoThresholder.Method getMethod(String method) {
    for (final AutoThresholder.Method m : AutoThresholder.Method.values()) {
      if (m.name().equals(method)) {
        return m;
      }
    }
    return null;
  }
  
  /**
   * Builds the thresholder from the four DeepIJ strings on first call and returns that same
   * instance afterwards.
   */
  public DeepIJThresholder getDeepIJThresholder() {
    if (deepIJThresholder == null)
      deepIJThresholder = new DeepIJThresholder(deepIJModel, deepIJPreProcessing,
                                                                    deepIJPostProcessing, deepIJPatch);
    return deepIJThresholder;
  }

  public boolean isTreatmentActive() {
    return treatmentActive;
  }

  public boolean isEdgesActive() {
    return edges;
  }

  public boolean isEdgesProcessActive() {
    return edgeProcess;
  }

  public int getEdgeChannel() {
    return edgeChannel;
  }

  public boolean isRoiThresholdActive() {
    return useRoiThreshold;
  }

  public int getMode() {
    return mode;
  }

  public boolean isStackHistogram() {
    return stackHistogram;
  }

  public boolean isProjectionActive() {
    return projection;
  }
  
  public boolean isAutoLocal() {
    return autoLocal;
  }
  
  public boolean isLocal() {
    return local;
  }
  
}
