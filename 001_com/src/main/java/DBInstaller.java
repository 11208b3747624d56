/*
 * Reads database connection settings, loads the component classes listed in an install bundle and
 * runs each component's install step against one JDBC connection, committing only at the end. main
 * parses switches, then calls initEnviron, which fills the static fg* connection fields from a
 * properties file: the file named on the command line, or with -u the install directory's
 * dbconfig.properties, falling back to cswadbconfig.properties on the classpath. The stored
 * password may be passed through checkWord, whose keystream uses the shared static state, x and y
 * set up by pregen and consumed by postgen, and then through ClientCrypto. main then connects with
 * autocommit off and calls loadClassesStage, which fills fgRegistry by priority level, and then
 * installStage, which walks the levels upward. The stages must run in this order because each
 * reads static fields filled by the one before.
 */
import com.syrerio.xtela.core.objectmodel.scripts.DBInstallComp;
import com.syrerio.xtela.core.security.ClientCrypto;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.BASE64Decoder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class DBInstaller
{
    /**
     * MIN_LEVEL and MAX_LEVEL bound the priority a component may report; fgRegistry has one slot
     * per level, 100 in all.
     */
    public static final int MIN_LEVEL = 0;
    public static final int MAX_LEVEL = 99;

    // Property keys in the resource bundle
    public static final String P_DBINTERP =
        "DBINTERP";            // database interpreter
    public static final String P_DBUSER =
        "DBUSER";              // user name to run under
    public static final String P_DBPASSWD =
        "DBPASSWD";            // password for user
    public static final String P_DBURL =
        "DBURL";               // URL for database
    public static final String P_DBDRIVER =
        "DBDRIVER";            // DB driver

    /**
     * Name of a JVM system property, not a bundle key, whose value keys checkWord; it is looked up
     * under this name on both paths.
     */
    public static final String P_XSKEY = "XSKEY";

    // Base name of the bundle listing the components to install
    public static final String DEFAULT_INPUT_BUNDLE = "dbinstall";

    // Magic strings for action (install or uninstall)
    public static final String INSTALL = "install";
    public static final String UNINSTALL = "uninstall";

    /**
     * None of the messages but emfInitFailure and emfNoDBConnect have placeholders, so callers
     * format them with null arguments.
     */
    final static private MessageFormat emfUsage = new MessageFormat(
    "Usage: DBInstaller -i dbcs -u install-dir resourceFile ");

    final static private MessageFormat emfInitFailure = new MessageFormat(
    "Failure opening/reading resources file: {0}");

    /**
     * {0} takes the database user and {1} the URL.
     */
    final static private MessageFormat emfNoDBConnect =
        new MessageFormat(
        "Cannot establish connection to database: DBUser {0}, DBUrl {1}");

    final static private MessageFormat emfLoadFailure = new MessageFormat(
    "Could not load one or more required classes ");

    final static private MessageFormat emfInstallFailure = new MessageFormat(
    "Failure during installation ");

    // Default key seed for decrypting the password
    private static String baseKey = "CHANGE_ME_BASE_KEY";

    /**
     * These five fields are filled only by initEnviron and read by main when loading the driver
     * and opening the connection.
     */
    static        String fgDBInterp  = null;
    static        String fgDBUser    = null;
    static        String fgDBPasswd  = null;
    static        String fgDBUrl     = null;
    static        String fgDBDriver  = null;

    /**
     * Set by the -i switch; if still null, loadClassesStage derives it from the DBINTERP value.
     */
    static String fgInputBundle      = null;

    /**
     * Assigned only when a properties file is read from propfile, and passed as is to every
     * component's install call.
     */
    static ResourceBundle fgEnvironBundle   = null;

    static String fgPropFile = null;
    /**
     * Stays INSTALL unless -u is given; the -u path reads the settings from different files and
     * keys.
     */
    static String fgAction = INSTALL;
    static String fgInstallDir = null;
    /**
     * Holds the XSKEY system property; when it is null, checkWord returns the stored password
     * unchanged.
     */
    static String fXSKey = null;

    /**
     * Starts at 1 and each -v adds one; log prints while it is above 0, and above 1 components are
     * also set verbose.
     */
    private static int    fgVerbose = 1;


    /**
     * Indexed by priority level; each slot is null or a Vector of the components registered at
     * that level, in registration order.
     */
    private static Object[] fgRegistry = new Object[MAX_LEVEL+1];

    static ResourceBundle installableResources = null;

    // Leading character marking an encrypted password
    private static final int sentinelChar = 21;

    /**
     * An index into the permutation table.
     */
    private static int x;

    /**
     * An index into the permutation table.
     */
    private static int y;

    /**
     * Permutation table.
     */
    private static int[] state = new int[256];

    /**
     * Cached lazily by initEnviron through lookupClass, so the class lookup happens at most once.
     */
    static Class dbInstallerClass;

    /**
     * Appends comp to the Vector for its level, creating the Vector on first use; registering the
     * same component twice makes it install twice.
     */
    public static void register(DBInstallComp comp, int level) {
        log ("Enter register");
        log ("REGISTERING: " + comp.name() + ":" + comp + ", level: " + level);

        // The condition accepts levels 0 through 99 inclusive, exactly the index range of
        // fgRegistry.
        Assert.assert_(level >= MIN_LEVEL && level <= MAX_LEVEL,
                                "level between 1 and 100");

        Vector v = null;
        if (fgRegistry[level] == null) {
            v = new Vector();
            fgRegistry[level] = v;
        }
        else {
            v = (Vector) fgRegistry[level];
        }
        v.addElement(comp);
        log ("Exit register");
    }


    private static void initEnviron (String propfile)
                    throws IOException, MissingResourceException
    {
        // copy default key handles
        String   P_DBINTERP = DBInstaller.P_DBINTERP; 
        // These locals shadow the constants so the -u branch can switch to its lowercase key names
        // without changing the public constants.
        String   P_DBUSER = DBInstaller.P_DBUSER; 
        String P_DBPASSWD = DBInstaller.P_DBPASSWD; 
        String P_DBDRIVER = DBInstaller.P_DBDRIVER; 
        String P_DBURL = DBInstaller.P_DBURL; 

        ResourceBundle bundle = null;
        // compareTo returning 0 means fgAction equals INSTALL.
        if ( fgAction.compareTo(INSTALL) == 0) {

            // Set up properties from resource bundle (crypted passwd)
            log("Trying to open resource bundle file " + propfile);
            // If no properties file was named, propfile is null and this constructor throws; main
            // reports that through emfInitFailure and exits with 1.
            fgEnvironBundle = new PropertyResourceBundle(new
                                                    FileInputStream(propfile));
        bundle = fgEnvironBundle;
        }
        else {
            // $install-dir/lib/properties/dbconfig.properties
            try {
                String FS = System.getProperty("file.separator");
                // With an install directory of /inst on a Unix system this becomes
                // /inst/lib/properties/dbconfig.properties.
                String wasPropfile = FS + "lib" + FS + "properties" + FS + "dbconfig.properties";
                wasPropfile = fgInstallDir + wasPropfile;

                // reset keys
                P_DBINTERP = "dbinterp";            // database interpreter
                // Files on this path use lowercase key names, so the later getString calls use
                // these instead of the uppercase constants.
                P_DBUSER = "dbuserid";              // user name to run under
                P_DBPASSWD = "dbpasswd";            // password for user
                P_DBDRIVER = "dbdriver";            // DB driver
                P_DBURL = "dburl";               // URL for database

                log("Trying to open resource bundle file " + wasPropfile);

                bundle = new PropertyResourceBundle(new FileInputStream(wasPropfile));
            }
            catch (IOException e) {
                // fall back to cswadbconfig.properties on the classpath
                System.out.println("File IO exception reading file: " + e.getMessage() );
                System.out.println("Trying to open alternate resource bundle file " + "cswadbconfig.properties");

                // The leading slash makes getResourceAsStream look at the classpath root rather
                // than relative to the class's package.
                InputStream in = (dbInstallerClass != null ? dbInstallerClass
                                        : (dbInstallerClass =
                                            lookupClass("DBInstaller")))
                                    .getResourceAsStream("/cswadbconfig.properties");

                // FileNotFoundException is an IOException, so main prints the message and exits
                // with 1.
                if (in == null)
                    throw new FileNotFoundException("dbconfig.properties or " +
                                                        "cswadbconfig.properties not found");

                System.out.println("Found cswadbconfig.properties");

                try {
                    bundle = new PropertyResourceBundle(in);
                }
                finally {
                    // A failure to close the stream is ignored, since the bundle has already been
                    // read into memory.
                    try {
                        in.close();
                    }
                    catch (IOException e2) {
                        ;
                    }
                }

                // alternate key seed for the classpath bundle
                baseKey = "CHANGE_ME_ALT_BASE_KEY";

                if (propfile != null && bundle == null) {
                    log("Trying to open instead the resource " +
                                                    "bundle file: " + propfile);
                    fgEnvironBundle = new PropertyResourceBundle(new
                                                FileInputStream(propfile));
                    bundle = fgEnvironBundle;
                }
            }
        }


            // The XSKEY lookup uses the class constant, which the uninstall branch does not
            // shadow.
            fXSKey = System.getProperty(P_XSKEY);
            String tmp = null;
            // getString throws MissingResourceException for any absent key; main prints that
            // exception's key and exits with 1.
            fgDBInterp = bundle.getString(P_DBINTERP);
            fgDBUser = bundle.getString(P_DBUSER);
            tmp = bundle.getString(P_DBPASSWD);
            fgDBPasswd = checkWord(tmp, fXSKey);

            // check for encrypted password
            if (fgDBPasswd.startsWith(new String(new byte [] {sentinelChar}))) {
                // A leading sentinelChar marks an encrypted value: the rest goes to ClientCrypto
                // with baseKey, which the classpath fallback has replaced with its own seed.
                fgDBPasswd = new ClientCrypto(baseKey).
                        decrypt(fgDBPasswd.substring(1));
            }
            fgDBUrl = bundle.getString(P_DBURL);
            fgDBDriver = bundle.getString(P_DBDRIVER);
    }


    /**
     * Exit codes: 1 for usage or configuration errors, 2 for driver, connection, class-loading or
     * install failures, 3 if closing fails, 0 on success.
     */
    public static void main (String[] args) {
        // Make a pass, looking for -i, -u or -v
        if (args.length < 1) {
            System.out.println(emfUsage.format(null));
            System.exit (1);
        }

        for (int i = 0; i < args.length; i++) {
            // Letters after one dash are read one by one, so "-vv" raises verbosity twice and "-vi
            // name" is accepted, while "-iv" fails because i must be the last letter.
            if (args[i].startsWith("-")) {
                char[] arg = args[i].toCharArray();
                for (int charPtr = 1; charPtr < arg.length; charPtr++) {
                    switch (arg[charPtr]) {
                    // set default input file and override if needed
                    case 'i':
                        Assert.assert_(charPtr == arg.length - 1, 
                                        "Illegal placement of -i switch");

                        Assert.assert_(i + 1 < args.length, 
                                        "Missing package name");
                        // The pre-increment takes the next argument as the value, so the outer
                        // loop does not treat it as a properties file.
                        fgInputBundle = args[++i];
                        break;

                    // Switch for the mode of operation, take argument with switch
                    case 'u':
                        Assert.assert_(charPtr == arg.length - 1, 
                                        "Illegal placement of -u switch");

                        Assert.assert_(i + 1 < args.length, 
                                "Missing install path for uninstall");

                        fgAction = UNINSTALL;
                        fgInstallDir = args[++i];

                        break;

                    case 'v':
                        fgVerbose++;
                        break;

                    // An unknown letter throws IllegalArgumentException, which main does not
                    // catch.
                    default:
                        throw new IllegalArgumentException(args[i]);
                    }
                }
            }
            else  {
                // The first argument without a dash is the properties file, and the break means
                // any later arguments are ignored.
                fgPropFile = args[i];
                if (fgPropFile == null) {
                    System.out.println(emfUsage.format(null));
                        System.exit (1);
                }
                break;
            }
        }

        try {
            initEnviron(fgPropFile);
        }
        catch (IOException e) {
            System.out.println("File IO exception reading file: " + e.getMessage() );
            System.exit (1);
        }
        catch (MissingResourceException e) {
            System.out.println("Failure reading resource bundle file. " + e.getMessage() + " : " + e.getKey());
            System.exit (1);
        }
        catch (Exception e) {
            Object params[] = new Object[] {e};
            System.out.println(emfInitFailure.format(params));
            System.exit (1);
        }

        Connection conn = null;
        try {
            // Loading the driver class by name lets a driver that registers itself in a static
            // initializer become visible to DriverManager.
            Class.forName(fgDBDriver);

            log("Attempting connection: " + fgDBUrl + ", " + fgDBUser);
            // The password here is the value initEnviron produced after checkWord and any
            // ClientCrypto decryption.
            conn = DriverManager.getConnection(fgDBUrl, fgDBUser, fgDBPasswd);
            log("Got connection, conn = " + conn);

            // commit only once all components are installed
            conn.setAutoCommit(false);
        }
        catch (ClassNotFoundException e) {
            Object params[] = new Object[3];
            params[0] = fgDBUser;
            params[1] = fgDBUrl;
            System.out.println(e);
            System.out.println(emfNoDBConnect.format(params) + e.getMessage());
            System.exit (2);
        }
        catch (SQLException e) {
            Object params[] = new Object[3];
            params[0] = fgDBUser;
            params[1] = fgDBUrl;
            System.out.println(e);
            System.out.println(emfNoDBConnect.format(params) + e.getMessage());
            System.exit (2);
        }

        try {
            loadClassesStage();
        }
        catch (Exception e) {
            System.out.println(emfLoadFailure.format(null) + e.getMessage());
            System.exit (2);
        }

        try {
            // commit runs only if installStage returns normally, so it covers the work of every
            // component at once.
            installStage(conn);
            log("Commit");
            conn.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
            log("Rollback");

            System.out.println(emfInstallFailure.format(null) + e.getMessage());
            System.exit (2);
        }
        finally {
            // Cleanup connection here
            try {
                conn.close();
            }
            catch (SQLException e) {
                System.out.println("*** connection.close() failed ***" + e.getMessage());
                System.exit (3);
            }
        }
        System.exit (0);
    }


    /**
     * Instantiates every class named as a value in the install bundle and registers it at the
     * level its priority() returns; class loading, instantiation and cast errors propagate to
     * main, which exits with 2.
     */
    public static void loadClassesStage() throws ClassNotFoundException,
                                        IllegalAccessException,
                                        InstantiationException {
        log ("Begin loadClassesStage");

        // Look up resource file - if not specified on CLI, find
        // it based on DBInterp property and dbinstall root
        try {
            // With DBINTERP set to abc and no -i switch, the bundle name becomes dbinstallabc.
            if (fgInputBundle == null)
                fgInputBundle = DEFAULT_INPUT_BUNDLE + fgDBInterp;
            log("DBInstaller loading bundle - " + fgInputBundle);
            // getBundle searches the classpath for this base name, so the bundle is not read from
            // the file system by path.
            installableResources = ResourceBundle.getBundle(fgInputBundle);
        }
        catch (MissingResourceException e) {
            System.out.println("Cannot open resource bundle, trying to load: "
                + fgInputBundle);
            System.exit(1);
        }

        // The enumeration order of keys is not fixed, so the only reliable order between
        // components is their priority level.
        for (Enumeration e = installableResources.getKeys() ;
                e.hasMoreElements() ;) {
            String key = (String)e.nextElement();
            String classname = installableResources.getString(key);
            if (fgVerbose > 0) {
                System.out.println(classname);
            }
            log("loading class: " + classname);

            // Load class, instantiate and register
            Class comp = Class.forName (classname);
            DBInstallComp top = null;
            log ("new ");

            // newInstance needs an accessible no-argument constructor, and the cast fails for
            // classes that are not DBInstallComp.
            top = (DBInstallComp) comp.newInstance();

            // Register installable component
            int level = top.priority();
            log("Level for newly loaded class = " + level);
            register(top, level);
        }

        log("Exit loadClassesStage");
    }

    /**
     * Visits levels from 0 to 99 and each level's components in registration order; a component at
     * level 5 installs before one at level 10. Any SQLException stops the walk and propagates
     * without a commit.
     */
    public static void installStage (Connection conn) throws SQLException {
        log ("Enter installStage");
        Enumeration e;

        for (int i=MIN_LEVEL; i<=MAX_LEVEL; i++) {
            Vector v = (Vector)fgRegistry[i];
            if (v==null) continue;
            for (e = v.elements(); e.hasMoreElements() ; ) {
                DBInstallComp comp = (DBInstallComp)e.nextElement();
                log ("INSTALLING: " + comp.name() + ", comp: " + comp);
                // Setting autocommit off before each component keeps every install inside the one
                // transaction main commits, even if an earlier component changed the setting.
                conn.setAutoCommit(false);
                if (fgVerbose>1)
                    comp.setVerbose(true);
                // On the -u path fgEnvironBundle was never assigned, so components receive
                // whatever value the field still holds.
                comp.install(conn, fgEnvironBundle);
            }
        }

        // Wait for commit at high level to decide...
        log("Exit installStage");
    }

    // do some printing if verbose is set
    private static void log (String s) {
        // Every message gets a "[] " prefix.
        if (fgVerbose > 0) {
            System.out.println("[] " + s);
        }
    }

    /**
     * Base64-decodes rawWord and XORs it with an RC4-style keystream keyed by key's UTF-8 bytes;
     * since XOR is its own inverse, the same key both scrambles and restores. A null word or key,
     * or an IOException from decoding, returns rawWord unchanged. pregen resets the shared table
     * on every call, so results do not depend on earlier calls.
     */
    private static String checkWord(final String rawWord, final String key) {
        String processedWord;
        if (rawWord != null && key != null) {
            byte[] deskey = null;
            byte[] binword = null;
            try {
                deskey = key.getBytes("UTF8");
                pregen(deskey);
                binword = new BASE64Decoder().decodeBuffer(rawWord);
                binword = postgen(binword);
                processedWord = new String(binword, "UTF8");
            }
            catch (IOException e) {
                return rawWord;
            }
        }
        else {
            processedWord = rawWord;
        }
        return processedWord;
    }


    /**
    * Pregeneration for encryption module.
    * Initializes the permutation table from the key; only the first
    * five key bytes are used.
    */
    private static final void pregen(byte[] key) {
        // Only the first five key bytes count, so the keys secretkey and secrets give the same
        // table.
        int[] passphrase;
        int j = 0;
        int k = 0;

        // Crypting key array is limited to 5 bytes.
        if (key.length > 5)  {
            key = new byte[] { key[0],
                               key[1],
                               key[2],
                               key[3],
                               key[4]};

            } // end if

            // identity permutation
            for (int i = 0; i < 256; i++) {
                // The table starts as the identity, with each entry equal to its index, and x and
                // y are reset so postgen starts at a fixed point.
                state[i] = i;
            } // end for
            x = 0;
            y = 0;
            j = 0;
            passphrase = null;
            if (key.length != 0) {
                passphrase = new int[key.length];
                for (int i = 0; i < passphrase.length; i++) {
                    // Java bytes are signed, so negative values are shifted into 0..255; for
                    // example, -1 becomes 255.
                    passphrase[i] = key[i] < 0 ? key[i] + 256 : key[i];
                } // end for
            }  else {
                passphrase = new int[1];
                passphrase[0] = 0;
            } // end if-else

            // permute the table with the key bytes or, if
            // the key is empty, with a single zero byte.
            for (int i = 0; i < 256; i++) {
                // Each step mixes in the next key byte and swaps two entries; k wraps around the
                // key, so a five-byte key is reused about 51 times over 256 steps.
                j = (passphrase[k] + state[i] + j) % 256;
                int m = state[i];
                state[i] = state[j];
                state[j] = m;
                k = (k + 1) % passphrase.length;
            } // end for
        } // pregen(byte[])


        /**
         * Method returns a state of random table permutation.
         *
         * @return int[]
         */
        private static final int[] getState() {
            // The static array is returned itself, not a copy, so postgen's swaps change the
            // shared table.
            return state;
        } // getState()


        /**
         * Method returns x index.
         *
         * @return int
         */
        private static final int getX() {
            return x;
        } // getX()


        /**
         * Method returns y index.
         *
         * @return int
         */
        private static final int getY() {
            return y;
        } // getY()


        /**
         * Method sets x index.
         *
         * @param i new x index
         */
        private static final void setX(final int i) {
            x = i;
        } // setX(int)


        /**
         * Method sets y index.
         *
         * @param i new y index
         */
        private static final void setY(final int i) {
            y = i;
        } // setY(int)



        /**
         * The method generates a collection of xored numbers for crypting.
         *
         * @param obj input data for crypting.
         * @return byte[] - collection of xored generation with input data or
         * null if input object is null.
         */
        private static final byte[] postgen(byte[] obj) {
            // For each byte it advances x, adds state[x] to y, swaps the two entries and XORs the
            // byte with the entry at their sum modulo 256. The input array is changed in place and
            // also returned; null returns null.
            int[] savestate = new int[256];
            if (obj == null) {
                return null;
            }
            int x = getX();
            int y = getY();
            int[] state = getState();
            for (int i = 0; i < obj.length; i++) {
                x = (x + 1) % 256;
                y = (state[x] + y) % 256;
                int k = state[x];
                state[x] = state[y];
                state[y] = k;
                int i2 = (state[x] + state[y]) % 256;
                obj[i] ^= state[i2];
            } // end for
            // The indices are written back to the static fields so the shared state matches the
            // table after the swaps.
            setX(x);
            setY(x);
            return obj;
        } // postgen(byte[])

        /**
         * Turns ClassNotFoundException into NoClassDefFoundError so callers need not declare the
         * checked exception.
         */
        static Class lookupClass (final String name) {
            try {
                return Class.forName(name);
            }
            catch (ClassNotFoundException t) {
                throw new NoClassDefFoundError(t.getMessage());
            }
        } // lookupClass(String)

    }  //end class DBInstaller
