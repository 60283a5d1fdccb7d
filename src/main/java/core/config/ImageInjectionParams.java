package core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImageInjectionParams is essentially a container class that is used to store job parameters that
 * are associated with using the Image Injection (AKA Frame Loader) features of RenbeDex
 */
public class ImageInjectionParams {

    /* -------------------- Frame Generator -------------------- */

    /**
     * Generator type that loads a single frame.
     */
    public static final int SINGLE_FRAME_GENERATOR = 0;

    /**
     * Generator type that loads a sequence of frames.
     */
    public static final int SEQUENTIAL_FRAME_GENERATOR = 1;

    /* -------------------- Image Type -------------------- */

    /**
     * File type constant for JPEG images.
     */
    public static final int FILE_TYPE_JPEG = 100;

    /**
     * File type constant for YUV images.
     */
    public static final int FILE_TYPE_YUV = 101;

    /* -------------------- File Location Type -------------------- */

    /**
     * File location constant for loading images from drawable directory.
     */
    public static final int FILE_LOCATION_DRAWABLES = 200;

    /**
     * File location constant for loading images from assets folder.
     */
    public static final int FILE_LOCATION_ASSETS = 201;

    /* -------------------- Image Orientation -------------------- */

    /**
     * Specifies that frames loaded from the path (provided by the host application) are saved in
     * landscape orientation.
     */
    public static final int ORIENTATION_LANDSCAPE = 0;

    /**
     * Specifies that frames loaded from the path (provided by the host application) are saved in
     * portrait orientation.
     */
    public static final int ORIENTATION_PORTRAIT = 1;

    /* -------------------- JSON Keys -------------------- */
    private static final String GENERATOR_KEY     = "GENERATOR_KEY";
    /**
     * These key strings, with GENERATOR_KEY above, are shared by the JSON constructor and
     * toString. Changing one stops earlier serialized params from parsing back.
     */
    private static final String FILETYPE_KEY      = "FILETYPE_KEY";
    private static final String FILELOCATION_KEY  = "FILELOCATION_KEY";
    private static final String ORIENTATION       = "ORIENTATION";
    private static final String PATH_KEY          = "PATH_KEY";

    /* -------------------- Data Members -------------------- */
    private int generatorType; /* specifies how images should be loaded */
    /**
     * Holds FILE_TYPE_JPEG or FILE_TYPE_YUV, but neither constructor checks it, so any int is
     * kept.
     */
    private int fileType;
    private int fileLocation; /* specifies where to load the images from (e.g., Assets folder) */
    private int orientation; /* specifies the orientation of the images (e.g., ORIENTATION_PORTRAIT) */
    private String path; /* path to the folder where images are stored */

    /**
     * Constructor: Creates ImageInjectionParams object from the given values.
     */
    public ImageInjectionParams(int genType, int fType, int fileLoc, int orient, String folderPath) {
        // Values are stored exactly as given, with no range check. The constant groups share
        // numbers (generator and orientation both use 0 and 1), so arguments swapped by position
        // are not detected.
        generatorType = genType;
        fileType      = fType;
        fileLocation  = fileLoc;
        orientation   = orient;
        path          = folderPath;
    }

    /**
     * Constructor: Creates ImageInjectionParams object from given JSON String.
     */
    public ImageInjectionParams(String json) throws JSONException {
        // Every key is required. getInt and getString throw JSONException when a key is missing or
        // cannot be converted, so a partial object fails the whole construction.
        JSONObject params    = new JSONObject(json);
        generatorType        = params.getInt(GENERATOR_KEY);
        this.fileType        = params.getInt(FILETYPE_KEY);
        this.fileLocation    = params.getInt(FILELOCATION_KEY);
        this.orientation     = params.getInt(ORIENTATION);
        this.path            = params.getString(PATH_KEY);
    }

    public int getFileLocation() {
        return fileLocation;
    }

    public int getFileType() {
        return fileType;
    }

    public int getGeneratorType() {
        return generatorType;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPath() {
        return path;
    }

    /**
     * Converts this ImageInjectionParams Object to a JSON String.
     */
    @Override
    public String toString() {
        JSONObject params = new JSONObject();

        // org.json's put drops the key when the value is null. A null path therefore writes no
        // PATH_KEY, and this output will not parse back through the String constructor.
        try {
            params.put(GENERATOR_KEY,    generatorType);
            params.put(FILETYPE_KEY,     fileType);
            params.put(FILELOCATION_KEY, fileLocation);
            params.put(ORIENTATION,      orientation);
            params.put(PATH_KEY,         path);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        // This is the format the String constructor reads. If a put fails, the keys added before
        // it are still returned.
        return params.toString();
    }
}
