/*
 * Wraps a native license code-generation library behind static Java methods, using JNA to reach
 * it. One of the init overloads must run first. Each one turns its configuration source into a
 * Properties object, reads the library name, adds the platform extension and a working-directory
 * prefix when needed, and checks that the file exists. It then publishes the path as a system
 * property and stores the platform's binding in the shared static field. Every wrapper checks that
 * field and its required arguments, calls the native function, and turns a non-zero status into a
 * LicenseGenerationException that carries the status and ends its message with the method name.
 */
package com.telbevo.rms;

import com.telbevo.rms.exception.LicenseGenerationException;
import com.telbevo.rms.structs.CodeT;
import com.telbevo.rms.structs.CodeT800;
import com.telbevo.rms.structs.Handle32;
import com.telbevo.rms.structs.Int32Buffer;
import com.telbevo.rms.structs.NativeStringBuffer;
import com.telbevo.rms.structs.VLSrevocationTicketInfoT;
import com.telbevo.rms.structs.VptRequest;
import com.telbevo.rms.structs.VrtVerifyErrors;
import com.telbevo.rms.unix.LSCGEN32;
import com.telbevo.rms.win32.LSCGEN32W;
import com.sun.jna.Platform;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds no instance state; the only shared state is the static interface reference that
 * init(Properties) assigns once.
 */
public final class LSCGENAPIHelper {

    /**
     * Stays null until init(Properties) finishes. Every wrapper method tests it first, and every
     * init overload refuses to run once it is set, so the library can be bound only once for the
     * life of this class.
     */
    private static InterfaceLSCGENAPI lscgenapiInstance = null;
    /**
     * Platform flags read once when the class loads. They decide which extension is appended and
     * how an absolute library path is recognised.
     */
    private static boolean iswindow = Platform.isWindows();
    private static boolean ismac = Platform.isMac();
    /**
     * The extensions are compared without regard to case in CheckAndFixLibraryName, so a
     * configured name ending in .DLL is left unchanged.
     */
    private static final String WinExt = ".dll";
    private static final String NixExt = ".so";
    private static final String MacExt = ".dylib";

    /**
     * Private constructor, so nothing creates an instance; all access goes through the static
     * methods.
     */
    private LSCGENAPIHelper() {
    }
    /**
     * Base directory for relative library names. Its canonical path is taken, so the value .
     * resolves to the directory the process was started in.
     */
    private static String WorkingDirectory = ".";
    /**
     * Serves both as the key looked up in the configuration and as the system property that
     * receives the resolved library path.
     */
    private static final String PropertyName = "rms.codegen.library.name";

    /**
     * Fetches the native text for the most recent error on this handle; the wrappers call it only
     * after a native call has returned a non-zero status. If the message call fails as well, its
     * exception propagates, and the calling wrapper's catch block rewraps it.
     */
    private static String GetErrorMsgString(Handle32 handle) throws LicenseGenerationException {
        NativeStringBuffer buffer = new NativeStringBuffer();
        VLScgGetErrorMessage(handle, buffer, 1024);
        return buffer.buffer.get();
    }

    /**
     * The init method initializes the wrapper class.
     * It must be
     * invoked before calling any API of this wrapper class. This should
     * be invoked only once per runtime. Loads the library with the help
     * of properties file
     *
     * @param configurationFileFullPath a String containing the Fully qualified path of the configuration file containing the property
     *        rms.codegen.library.name (e.g. vlscgapi.dll on Windows)
     * @exception LicenseGenerationException
     */
    public static void init(String configurationFileFullPath) throws LicenseGenerationException {
        try {

            // The check comes before the file is touched, so a second call cannot replace the
            // interface that is already bound.
            if (lscgenapiInstance != null) {

                throw new LicenseGenerationException(0, "License Generation Library is already loaded.");
            }
            File configuration = new File(configurationFileFullPath);
            // Existence is tested here so that a missing path yields a message naming it, before
            // any stream is opened.
            if (!configuration.exists()) {
                throw new LicenseGenerationException(0, "Configuration file " + configurationFileFullPath + " not found.");
            } else {
                init(configuration);
            }
        }
        catch (LicenseGenerationException licEnEx) {
            // Rethrown unchanged so that the code and message from deeper init steps survive; any
            // other exception is wrapped with code 0.
            throw licEnEx;
        } catch (Exception e) {
            throw new LicenseGenerationException(0, e.getMessage());
        }
    }

    /**
     * The init method initializes the wrapper class.
     * It must be
     * invoked before calling any API of this wrapper class. This should
     * be invoked only once per runtime. Loads the library with the help
     * of properties file
     *
     * @param configurationFile a File containing the property
     *        rms.codegen.library.name (e.g. vlscgapi.dll on Windows)
     * @exception LicenseGenerationException
     */
    public static void init(File configurationFile) throws LicenseGenerationException {
        if (lscgenapiInstance != null) {

            throw new LicenseGenerationException(0, "License Generation Library is already loaded.");
        }
        FileInputStream inputStream = null;
        try {
            // The static type FileInputStream selects the init(FileInputStream) overload, which
            // loads the properties and then closes the stream.
            inputStream = new FileInputStream(configurationFile);
            init(inputStream);
        } catch (FileNotFoundException e) {
            throw new LicenseGenerationException(0, "Configuration file " + configurationFile + " not found.");
        } catch (Exception e) {
            // This also catches a LicenseGenerationException from the nested init, keeping its
            // message but giving the new exception code 0.
            throw new LicenseGenerationException(0, e.getMessage());
        }

    }

    /**
     * The init method initializes the wrapper class.
     * It must be
     * invoked before calling any API of this wrapper class. This should
     * be invoked only once per runtime. Loads the library with the help
     * of properties file
     *
     * @param configurationFileStream a FileInputStream containing the property
     *        rms.codegen.library.name (e.g. vlscgapi.dll on Windows); the stream is closed afterwards
     * @exception LicenseGenerationException
     */
    public static void init(FileInputStream configurationFileStream) throws LicenseGenerationException {
        if (lscgenapiInstance != null) {

            throw new LicenseGenerationException(0, "License Generation Library is already loaded.");
        }
        try {
            try {
                Properties configProperties = new Properties();
                // Properties.load reads key=value lines. An empty stream or one without the key
                // still loads, and the failure comes later in CheckPropertyAndGetLibraryName.
                configProperties.load(configurationFileStream);
                init(configProperties);
            } catch (IOException ioE) {
                throw new LicenseGenerationException(0, "Error in opening Configuration file ");
            } catch (Exception e) {
                throw new LicenseGenerationException(0, e.getMessage());
            }
        } finally {
            // The stream is closed whether loading succeeded or not. If closing throws, that
            // exception replaces any exception already thrown from the try block.
            try {
                configurationFileStream.close();
            } catch (IOException e) {
                throw new LicenseGenerationException(0, "Error in closing Configuration file.");
            } catch (Exception e) {
                throw new LicenseGenerationException(0, e.getMessage());
            }

        }
    }

    /**
     * The init method initializes the wrapper class.
     * It must be
     * invoked before calling any API of this wrapper class. This should
     * be invoked only once per runtime. Loads the library with the help
     * of properties file
     *
     * @param configurationInputStream a InputStream containing the property
     *        rms.codegen.library.name (e.g. vlscgapi.dll on Windows); the stream is closed afterwards
     * @exception LicenseGenerationException
     */
    public static void init(InputStream configurationInputStream) throws LicenseGenerationException {
        // Same steps as the FileInputStream overload, but for any InputStream; this stream is
        // closed afterwards as well.
        if (lscgenapiInstance != null) {

            throw new LicenseGenerationException(0, "License Generation Library is already loaded.");
        }
        try {
            try {
                Properties configProperties = new Properties();
                configProperties.load(configurationInputStream);
                init(configProperties);
            } catch (IOException ioE) {
                throw new LicenseGenerationException(0, "Error in opening Configuration file ");
            } catch (Exception e) {
                throw new LicenseGenerationException(0, e.getMessage());
            }
        } finally {
            try {
                configurationInputStream.close();
            } catch (IOException e) {
                throw new LicenseGenerationException(0, "Error in closing Configuration file.");
            } catch (Exception e) {
                throw new LicenseGenerationException(0, e.getMessage());
            }

        }
    }

    /**
     * The init method initializes the wrapper class.
     * It must be
     * invoked before calling any API of this wrapper class. This should
     * be invoked only once per runtime. Loads the library with the help
     * of properties file
     *
     * @param configuration a Properties containing the property
     *        rms.codegen.library.name (e.g. vlscgapi.dll on Windows)
     * @exception LicenseGenerationException
     */
    public static void init(Properties configuration) throws LicenseGenerationException {
        if (lscgenapiInstance != null) {
            throw new LicenseGenerationException(0, "License Generation Library is already loaded.");
        }
        try {

            // Fails with code 0 when the key is absent or its value is the empty string.
            String LibraryName = CheckPropertyAndGetLibraryName(configuration);

            //Append the platform library extension if it is missing
            LibraryName = CheckAndFixLibraryName(LibraryName);

            //Add File path if LibraryName doesn't have it
            String LibraryFullPath = "";
            // On Windows, a name containing a drive colon, such as C:\lib\x.dll, or starting with
            // two backslashes for a network share is used as given; otherwise the canonical
            // working directory and a backslash are prepended. On other systems only a leading
            // slash marks a path as absolute.
            if (iswindow) {
                // The Java literal holds two backslashes, which is the prefix of a network share
                // path.
                if (LibraryName.indexOf(':') == -1 && (!LibraryName.startsWith("\\\\"))) //as'\\' indicates UNC path
                {

                    LibraryFullPath = (new File(WorkingDirectory)).getCanonicalPath() + "\\";
                }
            } else {
                if (!LibraryName.startsWith("/")) {
                    LibraryFullPath = (new File(WorkingDirectory)).getCanonicalPath() + "/";
                }
            }
            // Worked example on Linux: the configured name libcg becomes libcg.so, and with the
            // process started in /opt/app the full path is /opt/app/libcg.so.
            LibraryFullPath = LibraryFullPath + LibraryName;
            //To Check LibraryFullPath
            int Status = CheckLibraryExists(LibraryFullPath);
            //If Everything is ok
            if (Status == 0) {
                // The resolved path is published as a system property before the interface
                // instance is chosen below.
                System.setProperty(PropertyName, LibraryFullPath);
            }
            if (null == System.getProperty(PropertyName)) {
                throw new LicenseGenerationException(0, "rms.codegen.library.name is null.");
            }
            // Picks the Windows binding or the Unix binding, and macOS uses the Unix one. The
            // field is assigned last, so a failure in any earlier step leaves the library unbound
            // and init can be called again.
            if (Platform.isWindows()) {
                lscgenapiInstance = LSCGEN32W.INSTANCE;
            } else {
                lscgenapiInstance = LSCGEN32.INSTANCE;
            }

        } catch (LicenseGenerationException LicEnEx) {
            throw LicEnEx;
        } catch (Exception e) {

            throw new LicenseGenerationException(0, e.getMessage());
        }
    }

    /**
     * Tells a missing key apart from an empty value. Only the exact empty string is rejected, so a
     * value made only of spaces passes here and is trimmed in CheckAndFixLibraryName. The catch
     * rewraps this method's own exceptions with the same message and code 0.
     */
    private static String CheckPropertyAndGetLibraryName(Properties configuration) throws LicenseGenerationException {
        try {
            String LibraryName = configuration.getProperty(PropertyName);
            if (LibraryName == null) {
                throw new LicenseGenerationException(0, "Property key missing in configuration file.");
            }
            if (LibraryName.equals("")) {
                throw new LicenseGenerationException(0, "Property value missing for rms.codegen.library.name in configuration file.");
            }
            return LibraryName;
        } catch (Exception e) {
            throw new LicenseGenerationException(0, e.getMessage());
        }
    }

    /**
     * Trims the name and appends the current platform's extension unless the name already ends
     * with it, ignoring case. Example on Windows: vlscgapi becomes vlscgapi.dll, while
     * VLSCGAPI.DLL stays as it is; on Linux the same vlscgapi becomes vlscgapi.so. The macOS test
     * and the non-Windows, non-macOS test exclude each other.
     */
    private static String CheckAndFixLibraryName(String LibraryName) throws LicenseGenerationException {
        String LibraryNameWithExt = null;
        try {
            LibraryNameWithExt = LibraryName.trim();
            if (ismac && !LibraryNameWithExt.toUpperCase().endsWith(MacExt.toUpperCase())) {
                LibraryNameWithExt = LibraryNameWithExt + MacExt;
            }
            if (!iswindow && !ismac && !LibraryNameWithExt.toUpperCase().endsWith(NixExt.toUpperCase())) {
                LibraryNameWithExt = LibraryNameWithExt + NixExt;
            }
            if (iswindow && !LibraryNameWithExt.toUpperCase().endsWith(WinExt.toUpperCase())) {
                LibraryNameWithExt = LibraryNameWithExt + WinExt;
            }

            return LibraryNameWithExt;
        } catch (Exception e) {
            throw new LicenseGenerationException(0, e.getMessage());
        }


    }

    /**
     * Returns 0 only when something exists at the path; otherwise it throws with code 0.
     * File.exists checks presence only, not whether the file can be loaded as a library.
     */
    private static int CheckLibraryExists(String LibraryName) throws LicenseGenerationException {
        try {
            File Libfile = new File(LibraryName);
            if (!Libfile.exists()) {
                throw new LicenseGenerationException(0, "License Libary is not present at the path set in configuration file.");
            }
            return 0;
        } catch (Exception e) {
            throw new LicenseGenerationException(0, e.getMessage());
        }
    }

    /**
     * Unlike the other handle-based wrappers, this one passes the Handle32 memory through
     * toPointer instead of the value from handle.handle.get(). The native side therefore receives
     * the address of the handle storage, while the later calls pass whatever value that storage
     * holds.
     */
    public static int VLScgInitialize(Handle32 handle) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLScgInitialize");
        }
        if (handle == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter handle" + System.getProperty("line.separator") + ":VLScgInitialize");
        }
        // Declared outside the try block so the catch can report the native status. It stays 0 if
        // the native call itself throws.
        int status = 0;
        try {
            status = lscgenapiInstance.VLScgInitialize(handle.toPointer());
            if (status != 0) {

                // Thrown inside the try block, so the catch below rewraps it: the final exception
                // keeps this status and the native message, with :VLScgInitialize appended.
                throw new LicenseGenerationException(status, GetErrorMsgString(handle));
            }
            return status;
        } catch (Exception e) {

            throw new LicenseGenerationException(status, e.getMessage() + ":VLScgInitialize");
        }

    }

    public static int VLScgCleanup(Handle32 handle) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLScgCleanup");
        }
        if (handle == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter handle" + System.getProperty("line.separator") + ":VLScgCleanup");
        }
        int status = 0;
        try {
            // Passes the handle's memory in the same way as VLScgInitialize. A non-zero status is
            // reported together with the native error text for this handle.
            status = lscgenapiInstance.VLScgCleanup(handle.toPointer());
            if (status != 0) {
                throw new LicenseGenerationException(status, GetErrorMsgString(handle));
            }
            return status;

        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLScgCleanup");
        }
    }

    public static int VLScgReset(Handle32 handle, CodeT codeT) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLScgReset");
        }
        if (handle == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter handle" + System.getProperty("line.separator") + ":VLScgReset");
        }
        if (codeT == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter codeT" + System.getProperty("line.separator") + ":VLScgReset");
        }
        int status = 0;
        try {
            // The handle's stored value and the address of the CodeT structure's memory are what
            // the native function receives.
            status = lscgenapiInstance.VLScgReset(handle.handle.get(), codeT.toPointer());
            if (status != 0) {
                throw new LicenseGenerationException(status, GetErrorMsgString(handle));
            }
            return status;
        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLScgReset");
        }
    }

    public static int VLScgValidateCodeT(Handle32 handle, CodeT codeT) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLScgValidateCodeT");
        }
        if (handle == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter handle" + System.getProperty("line.separator") + ":VLScgValidateCodeT");
        }
        if (codeT == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter codeT" + System.getProperty("line.separator") + ":VLScgValidateCodeT");
        }
        int status = 0;
        try {
            // Zero means the native check accepted the structure. Any other status becomes an
            // exception, so like every wrapper here this method returns only 0.
            status = lscgenapiInstance.VLScgValidateCodeT(handle.handle.get(), codeT.toPointer());
            if (status != 0) {
                throw new LicenseGenerationException(status, GetErrorMsgString(handle));
            }
            return status;
        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLScgValidateCodeT");
        }
    }

    public static int VLScgGenerateLicense(Handle32 handle, CodeT codeT, NativeStringBuffer result) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLScgGenerateLicense");
        }
        if (handle == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter handle" + System.getProperty("line.separator") + ":VLScgGenerateLicense");
        }
        if (codeT == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter codeT" + System.getProperty("line.separator") + ":VLScgGenerateLicense");
        }
        if (result == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter result" + System.getProperty("line.separator") + ":VLScgGenerateLicense");
        }
        int status = 0;
        try {
            // The native call stores the address of the generated text in this reference.
            PointerByReference ptr = new PointerByReference();
            status = lscgenapiInstance.VLScgGenerateLicense(handle.handle.get(), codeT.toPointer(), ptr);
            if (status == 0) {
                // getString(0) reads a NUL-terminated string starting at the returned address,
                // using JNA's default encoding. The text is copied into result only when the
                // status is 0.
                result.buffer.set(ptr.getValue().getString(0));
            }
            if (status != 0) {
                throw new LicenseGenerationException(status, GetErrorMsgString(handle));
            }
            return status;

        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLScgGenerateLicense");
        }
    }

    /**
     * Unlike the other wrappers, this one reads the error text from buffer right after the call. A
     * failure therefore throws with whatever the buffer holds, and the catch then appends
     * :VLScgGetErrorMessage.
     */
    public static int VLScgGetErrorMessage(Handle32 handle, NativeStringBuffer buffer, int size) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLScgGetErrorMessage");
        }
        if (buffer == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter buffer" + System.getProperty("line.separator") + ":VLScgGetErrorMessage");
        }
        if (null == handle) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter handle" + System.getProperty("line.separator") + ":VLScgGetErrorMessage");
        }
        int status = 0;
        try {
            String szErrorMsg = null;
            // The native length argument is taken from buffer.size(), the NativeStringBuffer's own
            // size.
            status = lscgenapiInstance.VLScgGetErrorMessage(handle.handle.get(), buffer.toPointer(), buffer.size());
            if (buffer != null) {
                szErrorMsg = buffer.buffer.get();
            }
            if (status != 0) {
                throw new LicenseGenerationException(status, szErrorMsg);
            }
            return status;
        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLScgGetErrorMessage");
        }
    }

    public static int VLScgDecodeLicenseExt(Handle32 handle, String any_license_string, NativeStringBuffer license_string, Int32Buffer license_string_buflen, CodeT codeT) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLScgDecodeLicenseExt");
        }
        if (handle == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter handle" + System.getProperty("line.separator") + ":VLScgDecodeLicenseExt");
        }
        if (codeT == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter codeT" + System.getProperty("line.separator") + ":VLScgDecodeLicenseExt");
        }
        if (license_string == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter license_string" + System.getProperty("line.separator") + ":VLScgDecodeLicenseExt");
        }
        if (license_string_buflen == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter license_string_buflen" + System.getProperty("line.separator") + ":VLScgDecodeLicenseExt");
        }
        int status = 0;
        try {

            // The caller's length is copied into a by-reference int that is passed to the native
            // call. The value left there is copied back into license_string_buflen only on
            // success.
            IntByReference size = new IntByReference();
            size.setValue(license_string_buflen.get());
            status = lscgenapiInstance.VLScgDecodeLicenseExt(handle.handle.get(),
                    any_license_string, license_string.toPointer(),
                    size, codeT.toPointer());
            if (status == 0) {
                license_string_buflen.set(size.getValue());
            }
            if (status != 0) {
                // An empty message is used and no native error text is fetched, so after
                // rewrapping the exception text is just the message prefix null followed by the
                // method suffix, and only the status tells what failed.
                throw new LicenseGenerationException(status, "");
            }
            return status;
        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLScgDecodeLicenseExt");
        }
    }

    public static int VLScgDecodeLicense(Handle32 handle, String any_license_string, NativeStringBuffer license_string, int license_string_len, CodeT codeT) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLScgDecodeLicense");
        }
        if (handle == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter handle" + System.getProperty("line.separator") + ":VLScgDecodeLicense");
        }
        if (codeT == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter codeT" + System.getProperty("line.separator") + ":VLScgDecodeLicense");
        }
        if (any_license_string == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter any_license_string" + System.getProperty("line.separator") + ":VLScgDecodeLicense");
        }
        if (license_string == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter license_string" + System.getProperty("line.separator") + ":VLScgDecodeLicense");
        }
        int status = 0;
        try {
            // Receives the address of the decoded native structure.
            PointerByReference ptr = new PointerByReference();
            status = lscgenapiInstance.VLScgDecodeLicense(handle.handle.get(),
                    any_license_string, license_string.toPointer(),
                    license_string_len, ptr);
            if (status == 0) {
                // Size of the native decoded structure depends on the platform
                int size = 0;
                // On Windows the caller's CodeT gives the byte count; elsewhere the size of a
                // CodeT800 is used, whatever CodeT subtype was passed in. That many bytes from the
                // native address are handed to codeT.setByteBuffer with offset 0.
                if (Platform.isWindows()) {
                    size = codeT.size();
                } else {
                    size = (new CodeT800()).size();
                }

                codeT.setByteBuffer(ptr.getValue().getByteBuffer(0, size), 0);
            }
            if (status != 0) {
                throw new LicenseGenerationException(status, "");
            }
            return status;
        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLScgDecodeLicense");
        }
    }

    public static int VLSgeneratePermissionTicket(VptRequest pvRequest, NativeStringBuffer pucPermissionTicket, Int32Buffer pui16PermissionTicketLength) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLSgeneratePermissionTicket");
        }
        if (pvRequest == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter pvRequest" + System.getProperty("line.separator") + ":VLSgeneratePermissionTicket");
        }
        if (pucPermissionTicket == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter pucPermissionTicket" + System.getProperty("line.separator") + ":VLSgeneratePermissionTicket");
        }
        if (pui16PermissionTicketLength == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter pui16PermissionTicketLength" + System.getProperty("line.separator") + ":VLSgeneratePermissionTicket");
        }
        int status = 0;
        try {

            // In/out length: the caller's value goes in through a by-reference int and is copied
            // back into pui16PermissionTicketLength only when the status is 0.
            IntByReference pui16PermissionTicketLength_temp = new IntByReference();
            pui16PermissionTicketLength_temp.setValue(pui16PermissionTicketLength.get());
            // The request structure and the output buffer are passed by address, so the native
            // code works directly on their memory.
            status = lscgenapiInstance.VLSgeneratePermissionTicket(pvRequest.toPointer(), pucPermissionTicket.toPointer(), pui16PermissionTicketLength_temp);
            if (status == 0) {
                pui16PermissionTicketLength.set(pui16PermissionTicketLength_temp.getValue());
            }
            if (status != 0) {
                throw new LicenseGenerationException(status, "");
            }
            return status;

        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLSgeneratePermissionTicket");
        }
    }

    public static int VLSverifyRevocationTicket(VptRequest pvOriginalRequest, String pucRevocationTicket, long ulRevocationTicketLength, VrtVerifyErrors pvErrorInfo, Int32Buffer pulErrorInfoTotalLength) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLSverifyRevocationTicket");
        }
        if (pvOriginalRequest == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter pvOriginalRequest" + System.getProperty("line.separator") + ":VLSverifyRevocationTicket");
        }
        if (pvErrorInfo == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter pvErrorInfo" + System.getProperty("line.separator") + ":VLSverifyRevocationTicket");
        }
        if (pulErrorInfoTotalLength == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter pulErrorInfoTotalLength" + System.getProperty("line.separator") + ":VLSverifyRevocationTicket");
        }
        int status = 0;

        try {
            // Same in/out pattern as the other length parameters: the caller's error-info length
            // is passed in, and it is updated only on success.
            IntByReference pulErrorInfoTotalLength_temp = new IntByReference();
            pulErrorInfoTotalLength_temp.setValue(pulErrorInfoTotalLength.get());
            status = lscgenapiInstance.VLSverifyRevocationTicket(
                    pvOriginalRequest.toPointer(),
                    pucRevocationTicket,
                    ulRevocationTicketLength,
                    pvErrorInfo.toPointer(),
                    pulErrorInfoTotalLength_temp);
            if (status == 0) {
                pulErrorInfoTotalLength.set(pulErrorInfoTotalLength_temp.getValue());
            }
            if (status != 0) {
                throw new LicenseGenerationException(status, "");
            }

        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLSverifyRevocationTicket");
        }


        // Reached only with status 0, because every non-zero status throws above.
        return status;
    }

    /**
     * Only revocation_ticket is null-checked. The two strings and their lengths go straight to the
     * native call, and the ticket structure is passed by address.
     */
    public static int VLScgDecodeLicenseRevocationTicket(String license_revocation_ticket_buffer, int license_revocation_ticket_buffer_size, String secret_key, int secret_key_length, VLSrevocationTicketInfoT revocation_ticket) throws LicenseGenerationException {
        if (lscgenapiInstance == null) {
            throw new LicenseGenerationException(0, "License Generation Library not initialized:VLScgDecodeLicenseRevocationTicket");
        }

        if (revocation_ticket == null) {
            throw new LicenseGenerationException(-1, "Error[-1]: API called with null value for parameter revocation_ticket" + System.getProperty("line.separator") + ":VLScgDecodeLicenseRevocationTicket");
        }

        int status = 0;

        try {

            status = lscgenapiInstance.VLScgDecodeLicenseRevocationTicket(
                    license_revocation_ticket_buffer,
                    license_revocation_ticket_buffer_size,
                    secret_key,
                    secret_key_length,
                    revocation_ticket.toPointer());
            // An empty message again, so after rewrapping the caller gets the status plus only the
            // method suffix.
            if (status != 0) {
                throw new LicenseGenerationException(status, "");
            }

        } catch (Exception e) {
            throw new LicenseGenerationException(status, e.getMessage() + ":VLScgDecodeLicenseRevocationTicket");
        }


        // Always 0 when reached, because any non-zero status has already thrown.
        return status;
    }
}
