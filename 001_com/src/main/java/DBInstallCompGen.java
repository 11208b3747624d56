/*
 * Generates one Java class from each SQL script named on the command line, writing it to the
 * working directory. main reads options and file names in order, and each file name runs
 * processFile. processFile derives the class name into the shared compName field and configures a
 * StreamTokenizer. It then calls genPreamble, genSQL and genPostamble, in that order, on one
 * PrintWriter. genSQL splits the script at ';' and writes each statement as a Java string literal
 * into a static array, which the generated install method passes on.
 */
import com.syrerio.xtela.core.util.Assert;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DBInstallCompGen {
    /**
     * Package written into each generated file unless -package names another.
     */
    static private String DEFAULT_PACKAGENAME =
    "com.syrerio.xtela.core.objectmodel.scripts.oracle8";

    final static private MessageFormat emfUsage = new MessageFormat(
  "bad argument {0}\n" + 
  "Usage: InstallCompGen [-pass p] [-package name] file...\n" +
  "Note: -pass can be mixed between files and will be in effect until the\n" +
  "next -pass argument");

  final static private MessageFormat emfProblemDuringFile = new MessageFormat(
  "Error processing file {0}, exception {1}");

    /**
     * Name of the file being processed; genCompname may append ".sql" to it, and main resets it to
     * null after each argument.
     */
    static        String fgCurFile   = null;
    /**
     * Written as the generated constructor's level value; 99 unless -pass gives a number.
     */
    static        int      fgPass              = 99;
    /**
     * Set by -dontstop and never cleared, so it holds for every later file; it makes the generated
     * fStopOnErrors false.
     */
    static        boolean   fDontStop = false;
    /**
     * Class name of the current output, set first in processFile and read by genPreamble and
     * genPostamble, so those must run after genCompname.
     */
    static String compName            = null;
    static        String fgICPackage = DEFAULT_PACKAGENAME;

    public static void main (String[] args) {

         if (args.length < 1) {
              Object params[] = {"no args"};
              System.out.println(emfUsage.format(params));
              System.exit(1);
         }

         // Arguments are handled left to right, so an option only affects files named after it:
         // "-pass 2 a.sql -pass 3 b.sql" gives level 2 for a and 3 for b.
         for (int i = 0; i < args.length; i++) {
              String arg = args[i];

              if (arg.startsWith("-")) {

                   if (arg.equalsIgnoreCase("-pass")) {
                        // The value is the next argument; i is advanced past it so it is not taken
                        // as a file name.
                        fgPass = Integer.parseInt(args[++i]);
                   }
                   else if (arg.equalsIgnoreCase("-package")) {
                        fgICPackage = args[++i];
                   }
                   else if (arg.equalsIgnoreCase("-dontstop")) {
                        fDontStop = true;
                   }
                   else {
                        Object params[] = new Object[] {arg};
                        Assert.assert_(false, emfUsage.format(params));
                   }
              }
              else {
                   fgCurFile = arg;
                   // A failing file is reported and the loop goes on with the next argument.
                   try {
                        processFile();
                   }
                   catch (Exception e) {
                        Object params[] = new Object[] {fgCurFile, e.getMessage()};
                        System.out.println(emfProblemDuringFile.format(params));
                        e.printStackTrace();
                   }
              }
              fgCurFile = null;
         }
    }

    private static void processFile() {
        // "users.sql" gives compName "usersDBIC" and output file "usersDBIC.java".
        compName = genCompname();
        String outName = compName + ".java";

        System.out.println("filename = " + fgCurFile + " Comp = " + compName + "\n"
               + "Out: " + outName);

        try {
            Reader rawIn = new BufferedReader(new FileReader(fgCurFile));
            StreamTokenizer in = new StreamTokenizer(rawIn);

            PrintWriter out = new PrintWriter(new FileWriter(outName));

            // genSQL turns line ends off again; they matter only while skipToEOL looks for the end
            // of a "--" comment.
            in.eolIsSignificant(true);
            // ';' stays an ordinary token so genSQL can split statements on it; the word
            // characters below keep names, operators and commas together, so "a.b>=10," arrives as
            // one word token.
            in.ordinaryChar(';');
            in.wordChars('=', '=');
            in.wordChars('-', '-');
            in.wordChars('.', '.');
            in.wordChars('(', '(');
            in.wordChars(')', ')');
            in.wordChars('_', '_');

            in.ordinaryChar(',');
            in.wordChars(',', ',');

            // Digits become word characters instead of parsed numbers, so a literal such as 007
            // keeps its exact text.
            in.ordinaryChars('0','9');
            in.wordChars('0','9');

            in.wordChars('<', '>');
            in.wordChars('|', '|');
            in.wordChars('!', '!');
            in.ordinaryChar('/');
            in.slashStarComments(true);

            genPreamble(out);
            genSQL(in, out);
            genPostamble(out);

            rawIn.close();
            out.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String genCompname() {
        int dotIndex = fgCurFile.lastIndexOf(".");

        // add ".sql" onto file and try again
        if (dotIndex<0) {
            // "users" becomes "users.sql", both as the file read and the name shown; compName is
            // still "usersDBIC".
            fgCurFile = fgCurFile + ".sql";
            dotIndex = fgCurFile.lastIndexOf(".");
        }

        // don't support path in it yet
        Assert.assert_(fgCurFile.indexOf("/")==-1,
                    "filename paths not supported yet");

        return fgCurFile.substring(0, dotIndex) + "DBIC";
    }

    /**
     * In these patterns {n} is an argument and '{' in single quotes is a literal brace; a plain
     * apostrophe would start a quoted section.
     */
    static MessageFormat headerMF = new MessageFormat(
      "// $Id: $\n" +
      "//Creation Date {0}\n\n" +
      "package {1};\n\n" +

      "import java.lang.*;\n" +
      "import java.util.*;\n" +
      "import java.sql.*;\n\n");

    static MessageFormat classTag = new MessageFormat (
      "public class {0} extends com.syrerio.xtela.core.objectmodel.scripts" +
                                                            ".DBInstallComp '{'\n");

    static MessageFormat openStrsMF = new MessageFormat(
      "private static String[] strs = '{'\n");

    /**
     * Writes the fixed comment header, then the creation time and package through headerMF, the
     * class line, and the opening of the strs array that genSQL fills.
     */
    private static void genPreamble (PrintWriter out) {

        out.println("/*");
        out.println(" * COMPONENT_NAME: XSiteFramework");
        out.println(" * FUNCTIONS: " + compName + ".java generated from " + fgCurFile);
        out.println(" * ORIGINS:  27");
        out.println(" * (C) COPYRIGHT 1998,1999 Acme Software, Acme Holdings Ltd.");
        out.println(" * All Rights Reserved");
        out.println(" * Licensed Materials - Property of Acme Holdings");
        out.println(" * US Government Users Restricted Rights - Use, duplication or");
        out.println(" * disclosure restricted by GSA ADP Schedule Contract with Acme Holdings Ltd.");
        out.println(" */");
        out.println("");

        Date currentDate = new Date();
        DateFormat defFmt = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        Object params[] = new Object[] {defFmt.format(currentDate), fgICPackage};
        out.println(headerMF.format(params));

        params = new Object[] {compName};
        out.println(classTag.format(params));
        out.println(openStrsMF.format(null));
    }

    static MessageFormat closeStrsMF = new MessageFormat(
      "\n  };\n\n");

    /**
     * This is the generated no-argument constructor: {0} is both the class name and the name
     * value, {1} the pass level, {2} the stop-on-errors flag.
     */
    static MessageFormat staticSectionMF = new MessageFormat(
      "  public {0}() '{'\n" +
      "    name = \"{0}\";\n" +
      "    level = {1};\n" +
      "\tfStopOnErrors = {2};\n" +
      "\t}"
    );

    /**
     * This emits the install method, which hands the generated strs array to an install overload
     * taking a String array.
     */
    static MessageFormat constructorMF = new MessageFormat(
      "\n  public int install(Connection conn, ResourceBundle rb)\n    throws SQLException '{'\n" +
      "    return install(conn, strs);\n" +
      "  }\n");

    /**
     * Closes the array opened by genPreamble, then writes the constructor, install method and
     * class end; -pass 3 with -dontstop yields level = 3 and fStopOnErrors = false.
     */
    private static void genPostamble (PrintWriter out) {
        Object params[] = new Object[3];
        out.println(closeStrsMF.format(null));
        params[0] = compName;
        params[1] = new Integer(fgPass);
        if (fDontStop)
            params[2] = "false";
        else
            params[2] = "true";
        out.println(staticSectionMF.format(params));
        out.println(constructorMF.format(null));
        out.println("};");
    }

    /**
     * Rebuilds each statement by joining tokens with single spaces, so the script's original
     * spacing and line breaks are not kept.
     */
    private static void genSQL (StreamTokenizer in, PrintWriter out) throws IOException {
        int inComment = 0;
        String quoteSep = " '";
        boolean first = true;
        in.eolIsSignificant(false);
        StringBuffer curStmt = new StringBuffer();

        while (in.nextToken() != StreamTokenizer.TT_EOF) {
            // Line ends only arrive after skipToEOL has turned them back on, and they are ignored.
            if (in.ttype == StreamTokenizer.TT_EOL) {
                ;
            }
            else if (in.ttype == ';') {
                // Empty statements such as ";;" add nothing, and text after the last ';' is never
                // written, so each statement needs a closing ';'.
                if (curStmt.length() > 0) {
                    if (first) {
                        // Only the first element lacks a leading comma, giving a valid Java array
                        // initializer.
                        out.print("\n   \"" + curStmt + "\"");
                    }
                    else {
                        out.print(",\n   \"" + curStmt + "\"");
                    }
                    first = false;
                    curStmt = new StringBuffer();
                }
            }
            else if (in.ttype == '"') {
                // Double-quoted names keep their quotes, written as \" so they survive inside the
                // generated Java literal.
                if (inComment != 1)
                    curStmt.append(" \\" + '"'+ javaEscape(in.sval) + "\\" + '"');
            }
            else if (in.ttype == '\'') {
                if (inComment != 1) {
                    // The tokenizer strips the quotes, so they are put back; if the next token is
                    // another single-quoted string it is joined without a space, so 'it''s'
                    // arrives as it and s and is rebuilt as 'it''s'.
                    curStmt.append(quoteSep + javaEscape(in.sval) + "'");
                    in.nextToken();
                    if (in.ttype != '\'') {
                        quoteSep = " '";
                    }
                    else {
                        quoteSep = "'";
                    }
                    // Returns the peeked token so the loop handles it next.
                    in.pushBack();
                }
            }
            else if (in.ttype == '*') {
                // '*' is an ordinary character, as in SELECT *.
                if (inComment != 1)
                    curStmt.append(" *");
            }

            // skip -- ... comments
            else if (in.ttype == '-') {
                // At the start of a token '-' comes back on its own, so a second '-' marks a "--"
                // comment that is dropped up to the line end; otherwise the peeked token is pushed
                // back.
                in.nextToken();
                if (in.ttype == '-') {
                    skipToEOL(in);
                }
                else {
                    in.pushBack();
                }
            }
            else if (inComment != 1 && in.sval != null) {
                // Word tokens hold no quote or backslash characters, so they need no escaping.
                curStmt.append(" " + in.sval);
            }
            else if (inComment != 1 && in.ttype > 0) {
                // Any other ordinary character, such as '+', is escaped and added.
                curStmt.append(" " + javaEscape(String.valueOf((char) in.ttype)));
            }
        }
    }

    private static void skipToEOL(StreamTokenizer in) throws IOException {
        // Line ends stay significant afterwards; genSQL ignores the TT_EOL tokens that follow.
        in.eolIsSignificant(true);
        in.nextToken();
        
        // Also stops at end of file, so a comment on a last line without a newline ends the scan.
        while (in.ttype != StreamTokenizer.TT_EOL &&
                in.ttype != StreamTokenizer.TT_EOF ) {
            in.nextToken();
        }
    }

    /**
     * Makes text fit inside a Java string literal: a"b\c becomes a\"b\\c.
     */
    private static String javaEscape(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else b.append(c);
        }
        return b.toString();
    }

    private static void skipToStarSlash(StreamTokenizer in) throws IOException {
        in.nextToken();
        
        while (in.nextToken() != StreamTokenizer.TT_EOF) {
            if (in.ttype == '*') {
                in.nextToken();
                if (in.ttype == '/') {
                    return;
                }
            }
        }
    }
}
