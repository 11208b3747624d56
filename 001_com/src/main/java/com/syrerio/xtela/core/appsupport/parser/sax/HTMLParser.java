/*
 * Turns an HTML character stream into SAX 1 DocumentHandler callbacks. It reads one character at a
 * time with one character of lookahead and drives a bit-flag state machine held in parseState.
 * parse picks a character or byte source, and parseReader routes each character to the token,
 * tag-content, declaration or embedded-block handlers. Those handlers fill two shared buffers and
 * an attribute list, which endTag and endDeclaration turn into startElement and endElement events.
 * Text between tags is flushed as characters whenever a tag opens and once more at end of input,
 * and SCRIPT and STYLE bodies pass through as raw characters. All parse state lives in instance
 * fields shared by every method.
 */
package com.syrerio.xtela.core.appsupport.parser.sax;

/**
 * The HTMLParser is a parser implemented to parse normal HTML.  An effort
 * was made to stay as true to the sax api . In most
 * cases this implementation successfully parses HTML and generates the 
 * appropriate callbacks.
 * 
 *  THIS PARSER IS NOT 100% CONFORMANT AS IT DOES NOT VERIFY CONTENT.
 */
public class HTMLParser implements org.xml.sax.Parser {
    /**
     * When null, fireDocumentEvent returns at once, so parsing still runs but produces no events.
     */
    private org.xml.sax.DocumentHandler  documentHandler = null;
    private org.xml.sax.ErrorHandler     errorHandler    = null;

    /**
     * Holds the token being built: pending character data outside a tag, the current name or value
     * inside one, and the raw body of a SCRIPT or STYLE block while embedded.
     */
    private StringBuffer                 elementParseBuffer = new StringBuffer();
    /**
     * Raw text of the current tag after the '<', quote characters included, with CR, LF, FF and
     * TAB turned into spaces outside quotes; endTag and endDeclaration inspect it to tell end
     * tags, self-ended tags and comments apart.
     */
    private StringBuffer                 tagTextBuffer      = new StringBuffer();
    /**
     * One list is reused for every tag and cleared at each '<', so a handler must copy attributes
     * during startElement if it needs them later.
     */
    private org.xml.sax.helpers.AttributeListImpl localAttrList      = new org.xml.sax.helpers.AttributeListImpl();

    /**
     * Bit set of PS_ flags; PS_NO_TAG (zero) means plain text, and any other value counts as
     * inside a tag for inTagCheck.
     */
    private int                          parseState         = PS_NO_TAG;
    /**
     * Reused array for characters callbacks; it only grows, to the longest text run seen so far,
     * so handlers must copy the range they are given.
     */
    private char[]                       charEventBuffer    = new char[0];
    /**
     * Element name of the current tag, or the whole text of a declaration; it is taken from the
     * first token, so an end tag such as </p> yields "/p".
     */
    private String                       tagTypeStateBuffer  = "";
    /**
     * Name of the attribute whose value is being collected; empty when no '=' has been seen for
     * the current token.
     */
    private String                       attrNameStateBuffer ="";
    private String                       currentEmbeddedLanguageType;
    /**
     * Closing sequence, e.g. "</SCRIPT>", searched for while PS_IN_EMBEDDED is set.
     */
    private String                       currentEmbeddedLanguageEndTag;

    //handy state markers.
    private static final int PS_NO_TAG         = 0x0;
    private static final int PS_IN_TAG         = 0x1;
    private static final int PS_IN_START_TAG   = 0x2;
    private static final int PS_IN_END_TAG     = 0x4;
    private static final int PS_GOT_TYPE       = 0x8;
    private static final int PS_IN_QUOTE       = 0x10;
    private static final int PS_IN_ATTR        = 0x20;
    private static final int PS_IN_PARM        = 0x40;
    private static final int PS_IN_DECLARATION = 0x80;
    private static final int PS_IN_COMMENT     = 0x100;
    /**
     * Set when the open quote is a double quote and cleared for a single quote, so only the same
     * kind of quote closes it.
     */
    private static final int PS_TICK_MARK      = 0x200;
    /**
     * While set, parseReader hands every character to handleEmbeddedLanguageBlock instead of the
     * tag logic.
     */
    private static final int PS_IN_EMBEDDED    = 0x400;
    /**
     * Set when a quote opens an attribute value and cleared when that value is stored; a quote
     * arriving after a value has already begun, as in a=b'c, is kept as text.
     */
    private static final int PS_PARM_STARTED   = 0x800;

    //parser events
    private static final int EV_ERR              = 0x1 ;
    /**
     * Error codes are EV_ERR plus one distinct bit (0x3, 0x5, 0x9) and are matched by equality,
     * not as masks.
     */
    private static final int EV_ERR_WARNING      = EV_ERR + 0x2;
    private static final int EV_ERR_ERROR        = EV_ERR + 0x4;
    private static final int EV_ERR_FATALERROR   = EV_ERR + 0x8;
    private static final int EV_DOC              = 0x10;
    /**
     * Document event codes are likewise EV_DOC plus one bit and are compared with == in
     * fireDocumentEvent.
     */
    private static final int EV_DOC_DOC_START    = EV_DOC + 0x20;
    private static final int EV_DOC_DOC_END      = EV_DOC + 0x40;
    private static final int EV_DOC_TAG_START    = EV_DOC + 0x80;
    private static final int EV_DOC_TAG_END      = EV_DOC + 0x100;
    private static final int EV_DOC_CHAR         = EV_DOC + 0x200;
    private static final int EV_DOC_IGONRE_WHITE = EV_DOC + 0x400;
    private static final int EV_DOC_PROC_INST    = EV_DOC + 0x800;

    /**
     * Elements whose content is not parsed as markup; endTag matches them against the tag name
     * ignoring case.
     */
    private static final String[] embeddedLanguages = {"SCRIPT","STYLE"};

    /**
     * Always throws, so callers cannot select a message locale.
     */
    public void setLocale(java.util.Locale locale)
        throws org.xml.sax.SAXException {

        throw new org.xml.sax.SAXException("Locale not supported.");
    }

    /**
     * The resolver is not stored; entity references such as &amp; reach the handler as plain
     * characters.
     */
    public void setEntityResolver(org.xml.sax.EntityResolver entityResolver) {
    }

    /**
     * Not stored; no DTD events are produced.
     */
    public void setDTDHandler(org.xml.sax.DTDHandler DTDHandler) {
    }

    public void setDocumentHandler(org.xml.sax.DocumentHandler documentHandler) {
        this.documentHandler = documentHandler;
    }

    public void setErrorHandler(org.xml.sax.ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * A character stream takes priority over a byte stream. SAX and I/O exceptions pass through,
     * anything else is wrapped in a SAXException, and closeStreams runs afterwards on success or
     * failure.
     */
    public void parse(org.xml.sax.InputSource inputSource)
        throws org.xml.sax.SAXException, java.io.IOException {

        try{
            if (inputSource.getCharacterStream() != null)
                parseCharacterStream(inputSource);
            else if (inputSource.getByteStream() != null)
                parseByteStream(inputSource);
            else
                throw new org.xml.sax.SAXException("No input available.");
        }catch(org.xml.sax.SAXException s){
            throw s;
        }catch(java.io.IOException i){
            throw i;
        }catch(java.lang.Exception e){
            throw new org.xml.sax.SAXException(e);
        }finally{
            closeStreams(inputSource);
        }
    }

    /**
     * Treats the system ID as a URL, opens a connection and parses its bytes with the platform
     * default encoding, since no encoding is set on the InputSource.
     */
    public void parse(String systemID)
        throws org.xml.sax.SAXException, java.io.IOException {
            try{
                org.xml.sax.InputSource inputSource = new org.xml.sax.InputSource(systemID);
                // A malformed ID raises MalformedURLException, which is an IOException and is
                // rethrown as is.
                java.net.URL url=new java.net.URL(inputSource.getSystemId());
                java.net.URLConnection urlCon=url.openConnection();
                urlCon.connect();
                inputSource.setByteStream(urlCon.getInputStream());
                parse(inputSource);
            }catch (java.io.IOException e){
                throw e;
            }catch (org.xml.sax.SAXException e){
                throw e;
            }
    }


    private void closeStreams(org.xml.sax.InputSource inputSource)
        throws org.xml.sax.SAXException {


        try
    {
        if (inputSource.getCharacterStream() != null)
        inputSource.getCharacterStream().close();

        if (inputSource.getByteStream() != null)
        inputSource.getByteStream().close();

    }catch (java.io.IOException e){
        throw new org.xml.sax.SAXException(e);
    }
    }


     private void parseCharacterStream(org.xml.sax.InputSource inputSource)
         throws org.xml.sax.SAXException, java.io.IOException {

        try{
        parseReader(inputSource.getCharacterStream());
       }
       catch (java.io.IOException e){
        throw e;
       }
       catch (java.lang.Exception e){
        throw new org.xml.sax.SAXException(e);
       }
     }

     /**
      * Wraps the bytes in an InputStreamReader using the InputSource encoding, or the platform
      * default when none is given. The reader is stored as the character stream so closeStreams
      * closes it too; an unknown encoding name raises an IOException that is rethrown.
      */
     private void parseByteStream(org.xml.sax.InputSource inputSource)
         throws org.xml.sax.SAXException, java.io.IOException {

      try{
       //convert to char stream
       //this instance of char stream will close stream.
      inputSource.setCharacterStream(inputSource.getEncoding() != null
                                     ? new java.io.InputStreamReader(inputSource.getByteStream(),
                                                                     inputSource.getEncoding())
                                     : new java.io.InputStreamReader(inputSource.getByteStream()));
      parseReader(inputSource.getCharacterStream());
      }catch (java.io.IOException e){
      throw e;
      }
      catch (java.lang.Exception e){
        throw new org.xml.sax.SAXException(e);
      }
     }


     /**
      * Drives the whole parse: it resets state, fires startDocument, dispatches each character,
      * then flushes trailing text and fires endDocument. curByte is the character being handled
      * and nextByte the one after it, which the tag handlers use as lookahead.
      */
     private void parseReader(java.io.Reader reader)
         throws java.io.IOException, org.xml.sax.SAXException {

      //init varis
      int nextByte=0;
      int curByte=0;
      int nextNextByte=0;
      boolean eof=false;
      char curChar=0;
      char nextChar=0;
      char prevChar=(char)32;
      char currentTagType=(char)32;

      //reset buffers & state flags
      clearElementParseBuffer();
      // Only parseState and the element buffer are reset here; most tag state is reset when the
      // first '<' arrives.
      parseState=PS_NO_TAG;

      //fire a doc begin
        try  {
        fireDocumentEvent(this.EV_DOC_DOC_START);
        }catch (org.xml.sax.SAXException se){
        System.err.println(se.toString());
        throw se;
        }

          // walk though the stream char by char.
         try{


        //read first char from stream
        nextByte=reader.read();

        // Empty input skips the loop, so a handler sees only startDocument, a zero-length
        // characters call and endDocument.
        if (nextByte==-1)
          eof=true;
         else
          curByte =nextByte;

        // Each pass handles curByte after reading one character ahead; the loop ends once curByte
        // takes the -1 that the lookahead read at end of input.
        while (!eof){

          nextByte=reader.read();

          if (curByte==-1)
            break;

          curChar=(char)curByte;
          nextChar=(char)nextByte;


           // Embedded mode is checked first so that '<', '>' and '/' inside SCRIPT or STYLE are
           // not treated as markup.
           if (flagCheck(PS_IN_EMBEDDED))
             {
                 handleEmbeddedLanguageBlock(curChar);
             }
             else
             {
                 //we need to deal with the simple things first.
                 if (curChar == '<' || curChar == '>' ||
                     curChar == '/' || curChar == '!' ) {
                     handleElementToken(curChar, nextChar);
                 }
                 else {
                     // Outside a tag every other character, line breaks included, is kept
                     // unchanged as character data.
                     if (!inTagCheck())
                         elementParseBuffer.append(curChar);
                     else {
                         if (flagCheck(PS_IN_DECLARATION)) {
                             handleDeclarationContent(curChar);
                         }
                         else {
                             handleTagContent(curChar, nextChar);
                         }
                     }
                 }
             }
            curByte=nextByte;
        }



      }
      catch (java.io.IOException e){
        System.err.println(e.toString());
        throw e;
      }
      catch (java.lang.Exception e){
        System.err.println(e.toString());
        // Handler SAXExceptions raised deeper in the loop arrive wrapped in RuntimeException and
        // are wrapped once more here.
        throw new org.xml.sax.SAXException(e);
      }

      //make sure we flush off all tokens firing all events
       try  {

        // EV_ERR has the value 0x1, the same bit as PS_IN_TAG, so trailing text is flushed only
        // when input did not end inside an open tag; text after an unclosed '<' at end of input is
        // not reported.
        if (!flagCheck(EV_ERR)){
        fireDocumentEvent(this.EV_DOC_CHAR);
        }

        fireDocumentEvent(this.EV_DOC_DOC_END);
       }catch (org.xml.sax.SAXException se){
        System.err.println(se.toString());
        throw se;
       }
      return;
    }


    /**
     * Handles the four characters that can change tag state. '<' opens a tag when none is open,
     * '>' closes a tag or declaration, and '!' directly after '<' starts a declaration; in every
     * other position these characters are ordinary text or tag content.
     */
    private void handleElementToken(char curChar,char nextChar) {
    //We hit an important token, see what we should do.
    if (curChar=='<'){

      // Inside an open tag or comment a '<' is only content, and because the state stays non-zero
      // the block below does not start a new tag.
      if (flagCheck(PS_IN_TAG)){

          if (flagCheck(PS_IN_DECLARATION))
              handleDeclarationContent(curChar);
          else
              handleTagContent(curChar,nextChar);

      }

       if (!inTagCheck()){

        //if we open a new tag we need to fire our buffered
        //data, even if it is just white space.
        try  {
         // Fires even when the buffer is empty, so adjacent tags such as <a><b> produce a
         // zero-length characters call between them.
         fireDocumentEvent(this.EV_DOC_CHAR);
        }catch (org.xml.sax.SAXException se){
         System.err.println(se.toString());
         throw new RuntimeException(se);
        }

        //clear the element buffer and set new state
        clearElementParseBuffer();
        // Assigning rather than setting a bit drops every flag left from the previous tag.
        parseState=PS_IN_TAG;
        tagTypeStateBuffer="";

        //clear the attr holder list.
        localAttrList.clear();

        //clear all markders
        clearTagTextBuffer();
      }
    }
    if (curChar=='>'){

        if (!inTagCheck()){
            elementParseBuffer.append(curChar);
        }else{
            if (flagCheck(PS_IN_DECLARATION)) {
                // A '>' that does not end the declaration, as inside an unfinished <!-- comment,
                // is kept in the declaration text.
                if (!endDeclaration())
                    handleDeclarationContent(curChar);
            }
            else if (flagCheck(PS_IN_QUOTE))
                handleTagContent(curChar,nextChar);
            else
                endTag();

        }
    }
    if (curChar=='/'){

        if (!inTagCheck()){
            elementParseBuffer.append(curChar);
        }else {
            if (flagCheck(PS_IN_DECLARATION))
                handleDeclarationContent(curChar);
            else
                handleTagContent(curChar,nextChar);
        }
    }
    if (curChar=='!'){
        if (!inTagCheck())
            {
            //outside a tag this is plain character data
            elementParseBuffer.append(curChar);

        }else{
            //if nothing of the tag has been read yet this starts a
            //declaration, otherwise it is part of the tag content.
            if (tagTextBuffer.length()<1){
                // From here on the declaration's characters only accumulate in tagTextBuffer until
                // endDeclaration accepts a '>'.
                flagSet(PS_IN_DECLARATION);
                handleDeclarationContent(curChar);
            }else
                handleTagContent(curChar,nextChar);
        }
    }

    return;
    }



    /**
     * Splits the inside of a tag into the element name and name/value attribute pairs. Space,
     * double quote, single quote and '=' are the delimiters; every other character extends the
     * current token in elementParseBuffer. Attributes are stored as soon as their value ends, and
     * whatever is left when the tag closes is stored by flushTagState.
     */
    private void handleTagContent(char curChar,char nextChar) {

        //Keep em, we may need em to assert an attr.
        boolean prevCharWasWhiteSpace = false;

        //fix char
        if (!flagCheck(PS_IN_QUOTE) && (curChar==(char)13 || curChar==(char)10 ||
                                        curChar==(char)12 || curChar==(char)9))
            curChar=(char)32;

        // Read before appending so that a run of spaces acts as a single delimiter.
        if (tagTextBuffer.length()>0)
            prevCharWasWhiteSpace=(tagTextBuffer.toString().
                                       charAt(tagTextBuffer.length()-1)==(char)32);

        tagTextBuffer.append(curChar);

         ////tokens that matter.
         ////32 =space.
         ////34 = double quote
         ////39 = single quote
         ////61 = =  - like attr = 'data' <TAG attrname = attrdata | like that>


      if (curChar==(char)32||curChar==(char)34||
               curChar==(char)39||curChar==(char)61){


            if(curChar==(char)32)
            {
                    if (flagCheck(PS_IN_QUOTE))
                        elementParseBuffer.append(curChar);                                               
                    else
                    {
                        
                        // Only the first space after a token acts; later spaces in the run are
                        // ignored.
                        if (!prevCharWasWhiteSpace)
                        {
                                                                                        
                            if(!flagCheck(PS_GOT_TYPE))
                            {
                                // The first token ends at the first space, so in <p class=x> the
                                // name "p" is fixed here; a space straight after '<' records an
                                // empty name.
                                tagTypeStateBuffer=elementParseBuffer.toString(); //type name
                                flagSet(PS_GOT_TYPE);
                                clearElementParseBuffer();
                            }
                            else
                            {
                                // Stores the pending token only when the next character starts a
                                // new token. In <a href=x y=z> the space after x sees 'y' next and
                                // stores href=x. In <a href = x> the space after href sees '='
                                // next, so nothing is stored and the '=' then takes href as the
                                // name.
                                if (elementParseBuffer.length()>0 &&
                                      (nextChar != (char)32 && nextChar != (char)61 &&
                                        nextChar != (char)13 && nextChar != (char)10))
                                {
                                    // A token without '=' becomes an attribute whose value equals
                                    // its name, e.g. <input checked disabled> stores
                                    // checked=checked.
                                    if (attrNameStateBuffer.equals(""))
                                    {
                                        attrNameStateBuffer = elementParseBuffer.toString();
                                    }
                                
                                    localAttrList.addAttribute(attrNameStateBuffer,"CDATA",elementParseBuffer.toString());
                                    attrNameStateBuffer="";
                                    clearElementParseBuffer();
                                    flagUnset(PS_IN_PARM);
                                }
                            }
                        }
                    }
            }


            // A double quote closes a double-quoted value and stores it under the pending name, is
            // kept as text inside a single-quoted value, and otherwise opens a new double-quoted
            // value.
            if (curChar==(char)34){
             if (flagCheck(PS_IN_QUOTE)){
               if (flagCheck(PS_TICK_MARK)){
                flagUnset(PS_IN_QUOTE);
                if (flagCheck(PS_IN_PARM)){
                    localAttrList.addAttribute(attrNameStateBuffer,"CDATA",elementParseBuffer.toString());
                    attrNameStateBuffer="";
                    clearElementParseBuffer();
                    flagUnset(PS_IN_PARM);
                    flagUnset(PS_PARM_STARTED);
                }
              }else
               elementParseBuffer.append(curChar);
             }else{
              // A quote after a value has already begun, as in a=b"c, is kept as text rather than
              // opening a quote.
              if (flagCheck(PS_IN_PARM) && (flagCheck(PS_PARM_STARTED) || elementParseBuffer.length() > 0))
                  elementParseBuffer.append(curChar);
              else
                  {flagSet(PS_PARM_STARTED); flagSet(PS_IN_QUOTE); flagSet(PS_TICK_MARK);}
             }


            }
            // Mirrors the double-quote case with PS_TICK_MARK cleared, so <a title='say "hi"'>
            // keeps the inner double quotes and spaces in the value.
            if (curChar==(char)39){
             if (flagCheck(PS_IN_QUOTE)){
               if (!flagCheck(PS_TICK_MARK)){
                flagUnset(PS_IN_QUOTE);
                if (flagCheck(PS_IN_PARM)){

                    localAttrList.addAttribute(attrNameStateBuffer,"CDATA",elementParseBuffer.toString());
                    attrNameStateBuffer="";
                    clearElementParseBuffer();
                    flagUnset(PS_IN_PARM);
                    flagUnset(PS_PARM_STARTED);
                }
              }else
               elementParseBuffer.append(curChar);
             }else{
              if (flagCheck(PS_IN_PARM) && (flagCheck(PS_PARM_STARTED) || elementParseBuffer.length() > 0))
                  elementParseBuffer.append(curChar);
              else
                 {flagSet(PS_PARM_STARTED); flagSet(PS_IN_QUOTE); flagUnset(PS_TICK_MARK);}
             }
            }
            // Outside quotes and before any value, '=' ends the attribute name; inside a quote or
            // a value it is kept, so href=a=b yields the value "a=b".
            if (curChar==(char)61){

            //if we in a quote or not it should be added as it
            //is part of something like this url=caca=foo=snfu
             if (flagCheck(PS_IN_QUOTE) || flagCheck(PS_IN_PARM))
              elementParseBuffer.append(curChar);
             else{
              attrNameStateBuffer=elementParseBuffer.toString(); //attr name
              flagSet(PS_IN_PARM);
              clearElementParseBuffer();
             }


            }
       }
     else
      elementParseBuffer.append(curChar);

     return;
    }
    /**
     * Collects SCRIPT or STYLE content until the buffer ends with currentEmbeddedLanguageEndTag,
     * compared ignoring case, so only that exact sequence with no spaces inside ends the block.
     */
    private void handleEmbeddedLanguageBlock(char curChar) {

        elementParseBuffer.append(curChar);

        //if we have a length greter then or the size of the are we look for
        //then check to see
        if (elementParseBuffer.length()>= currentEmbeddedLanguageEndTag.length())
        {
            String tempEnd=elementParseBuffer.toString();
            String part=tempEnd.substring(tempEnd.length() - currentEmbeddedLanguageEndTag.length());
            if (part.equalsIgnoreCase(currentEmbeddedLanguageEndTag))
            {
                //we got it. manually clear the buffer.
                clearElementParseBuffer();
                // Keeps only the text before the end tag, so the characters event carries the
                // script or style body alone.
                elementParseBuffer.append(tempEnd.substring(0,tempEnd.length() -
                                                              part.length()));

                //flush
                try  {
                       fireDocumentEvent(this.EV_DOC_CHAR);
                       }catch (org.xml.sax.SAXException se){
                         System.err.println(se.toString());
                         throw new RuntimeException(se);
                       }
                clearElementParseBuffer();

                //no longer embedded. We are good to parse.
                flagSet(PS_IN_TAG);

                clearTagTextBuffer();

                //add end
                tagTextBuffer.append(part.substring(1, part.length() - 1));
                // Rebuilds the end tag as if it had been typed, e.g. "/script" in the input's own
                // spelling, so endTag reports it like any other end tag.
                elementParseBuffer.append(tagTextBuffer.toString());

                // PS_IN_EMBEDDED is still set at this point; endTag clears it when it resets
                // parseState.
                endTag();

            }
        }

    }


  /**
   * Stores the token left in elementParseBuffer when a tag closes. It becomes the element name if
   * no space has ended the name yet; otherwise it becomes an attribute, using the token itself as
   * the name when no '=' preceded it. Nothing happens when the buffer is empty, e.g. after a
   * quoted value was already stored.
   */
  private void flushTagState() {

    if (!elementParseBuffer.toString().equals("")){

        if (!flagCheck(PS_GOT_TYPE)){
            //we have the type
            tagTypeStateBuffer =elementParseBuffer.toString(); //type came first
        }else{
            //this item is the attr of the parm list
            if (attrNameStateBuffer.equals(""))
                attrNameStateBuffer=elementParseBuffer.toString();

            localAttrList.addAttribute(attrNameStateBuffer,"CDATA",elementParseBuffer.toString());
            attrNameStateBuffer="";
            flagUnset(PS_IN_PARM);
        }

        clearElementParseBuffer();
     }
  }

  private void handleDeclarationContent(char curChar) {
       tagTextBuffer.append(curChar);
  }

    /**
     * Finishes a tag at '>': it stores the last token, decides between start tag, end tag or both,
     * fires the events, and switches to embedded mode after a SCRIPT or STYLE start tag.
     */
    private void endTag() {

     boolean foundEmbeddedStart=false;

    //update last possible attr
    flushTagState();

    //if our last buffer report is a / then we have an end tag
    if (tagTextBuffer.length()>0 && tagTextBuffer.charAt(0)=='/')
         flagSet(PS_IN_END_TAG);
     else
        flagSet(PS_IN_START_TAG);

    //if the tag text ends with " /" then it is a self
    //ended tag. <blah foo=h bar />
    if (tagTextBuffer.length()>1){
        final int length=tagTextBuffer.length()-1;
        // Compares the last two characters with " /", so <br /> fires both startElement and
        // endElement named "br", while <br/> has no space and is treated as a start tag named
        // "br/".
        if ((tagTextBuffer.toString().substring(length-1,length+1).equals(" /")))
        {
            flagSet(PS_IN_END_TAG);
        }
    }

    //Figure out if this is the start of an embedded language block
    //(script, style) whose content is passed on as character data.
    if (flagCheck(PS_IN_START_TAG) && tagTextBuffer.length()>1)
     for(int z=0; z<embeddedLanguages.length;z++)
         if (tagTypeStateBuffer.equalsIgnoreCase(embeddedLanguages[z]))
         {
            // The end tag text is built from the upper-case name, which
            // handleEmbeddedLanguageBlock then matches ignoring case.
            foundEmbeddedStart=true;
             currentEmbeddedLanguageType=embeddedLanguages[z];
            //build our end tag stub.
            currentEmbeddedLanguageEndTag=new StringBuffer("</").append(embeddedLanguages[z])
                                          .append(">").toString();
            break;
         }

      try  {
           // Start is fired before end, which matters for self-ended tags that set both flags.
           if (flagCheck(PS_IN_START_TAG))
            fireDocumentEvent(this.EV_DOC_TAG_START);

           if (flagCheck(PS_IN_END_TAG))
            fireDocumentEvent(this.EV_DOC_TAG_END);

      }catch (org.xml.sax.SAXException se){
        System.err.println(se.toString());
        throw new RuntimeException(se);
      }

      clearElementParseBuffer();
      // Resetting parseState clears all tag flags; embedded mode is set only afterwards, so it
      // survives the reset.
      parseState=PS_NO_TAG;
      if (foundEmbeddedStart)
          flagSet(PS_IN_EMBEDDED);
  }

    /**
     * Decides whether a '>' ends the declaration in tagTextBuffer, which begins with '!'. Text
     * under four characters or not starting with "!--" ends at the first '>', while a comment ends
     * only once its text ends with "--". For <!-- a > b --> the first '>' sees "!-- a " and is
     * kept, and the second sees "!-- a > b --" and ends it.
     */
    private boolean endDeclaration() {
    boolean endDeclaration=false;

    String navTemp=tagTextBuffer.toString();

    if (navTemp.length()<4)
        endDeclaration=true;
    else{
     if (navTemp.startsWith("!--") && navTemp.endsWith("--"))
      endDeclaration=true;
     else
         if (navTemp.startsWith("!--"))
             endDeclaration=false;
         else
            endDeclaration=true;
    }

    //a complete declaration or comment is reported as a start element;
    //an unfinished <!-- comment keeps collecting content.

    if (endDeclaration){

      // The whole declaration text, such as "!DOCTYPE html", is reported as the element name of a
      // startElement with the list emptied at '<'; no endElement follows.
      tagTypeStateBuffer =navTemp;

      try  {
           fireDocumentEvent(this.EV_DOC_TAG_START);
           }catch (org.xml.sax.SAXException se){
             System.err.println(se.toString());
             throw new RuntimeException(se);
           }
     
      clearElementParseBuffer();
      parseState=PS_NO_TAG;
    }

    return endDeclaration;
   }

    //
    // helpful state flat munpulation routines.
    //
    private void fireDocumentEvent(final int eventID)
        throws org.xml.sax.SAXException{

    if (this.documentHandler==null)
     return;
    if (eventID==this.EV_DOC_DOC_START){
     this.documentHandler.startDocument();
    }
    if (eventID==this.EV_DOC_DOC_END){
     this.documentHandler.endDocument();
    }
    if (eventID==this.EV_DOC_CHAR){

        // An empty buffer still produces a characters call, with length zero.
        if (elementParseBuffer.length() <= 0)
            this.documentHandler.characters(charEventBuffer, 0, 0);
        else {
            // Grown to the exact size needed; a larger array from an earlier event is reused as
            // is.
            if (charEventBuffer.length < elementParseBuffer.length()) {
                charEventBuffer = new char[elementParseBuffer.length()];
            }
            elementParseBuffer.getChars(0, elementParseBuffer.length(),
                                      charEventBuffer, 0);
            this.documentHandler.characters(charEventBuffer, 0,
                                          elementParseBuffer.length());
        }
    }
    if (eventID==this.EV_DOC_TAG_START){
     // Passes the shared attribute list, which the next '<' clears.
     this.documentHandler.startElement(tagTypeStateBuffer,localAttrList);
    }
    if (eventID==this.EV_DOC_TAG_END){
     this.documentHandler.endElement(tagTypeStateBuffer);
    }

    }

    private void fireErrorEvent(final int eventID, org.xml.sax.SAXParseException spException)
    throws org.xml.sax.SAXException{

    if (this.errorHandler==null)
    return;

    if (eventID==this.EV_ERR_WARNING){
        this.errorHandler.warning(spException);
    }
    if (eventID==this.EV_ERR_ERROR){
        this.errorHandler.error(spException);
    }

    if (eventID==this.EV_ERR_FATALERROR){
        this.errorHandler.fatalError(spException);
    }
    }


    /**
     * True only when every bit of flag is set, so a combined mask would require all of its flags.
     */
    private boolean flagCheck(final int flag) {
        if ((parseState & flag) != flag)
            return false;
        return true;
    }

  /**
   * Any set flag counts as inside a tag, including PS_IN_EMBEDDED alone after a SCRIPT or STYLE
   * start tag.
   */
  private boolean inTagCheck() {
    if (parseState==PS_NO_TAG)
        return false;
    return true;

  }

    private void flagSet(final int flag) {
    parseState|=flag;
    }

    private void flagUnset(final int flag) {
    parseState&=~flag;
    }

    private void clearElementParseBuffer() {
    elementParseBuffer= new StringBuffer();
    }

    private void clearTagTextBuffer() {
    tagTextBuffer= new StringBuffer();
   }

}
