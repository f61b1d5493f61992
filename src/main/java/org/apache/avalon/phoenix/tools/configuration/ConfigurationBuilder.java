/*
 * Parses an XML document with SAX into a tree of Configuration nodes and returns the document
 * element. Each build call uses a fresh Handler, so no state is shared between calls. The handler
 * keeps two stacks of equal depth, open elements and their text buffers. It pushes both in
 * startElement and pops both in endElement, so text goes to the innermost open element.
 * Recoverable errors are rethrown, so any reported validation error ends the parse with an
 * exception.
 */
package org.apache.avalon.phoenix.tools.configuration;

import java.util.LinkedList;

import javax.xml.parsers.SAXParserFactory;

import org.apache.avalon.framework.configuration.Configuration;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a Configuration tree from an XML document.
 *
 */
public final class ConfigurationBuilder
{
    /**
     * Not instantiable; build is the only entry point.
     */
    private ConfigurationBuilder()
    {
    }

    /**
     * Parse the document into a Configuration.
     *
     * @param input the document
     * @param validateOnParse whether to validate it against its DTD
     * @return the root element
     * @exception Exception if it cannot be read, parsed or validated
     */
    public static Configuration build( final InputSource input,
                                       final boolean validateOnParse )
        throws Exception
    {
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        // Validity errors are only reported when validating, and Handler.error turns each one into
        // a thrown exception.
        factory.setValidating( validateOnParse );
        final Handler handler = new Handler();
        // The parse runs to the end before returning, so m_root is set by then and both stacks are
        // empty again.
        factory.newSAXParser().parse( input, handler );
        return handler.m_root;
    }

    /**
     * Builds the tree, fails on every validation error and resolves the sxinfo DTD from the
     * classpath.
     */
    private static final class Handler
        extends DefaultHandler
    {
        /**
         * The last entry of each list belongs to the innermost open element.
         */
        private final LinkedList m_elements = new LinkedList();
        private final LinkedList m_texts = new LinkedList();
        private Configuration m_root;

        public InputSource resolveEntity( final String publicId, final String systemId )
        {
            // Any system id ending in sxinfo.dtd, relative or absolute, is served from the copy
            // next to this class; null leaves other ids to the parser's default lookup.
            if( null != systemId && systemId.endsWith( "sxinfo.dtd" ) )
            {
                return new InputSource( ConfigurationBuilder.class.getResourceAsStream( "sxinfo.dtd" ) );
            }
            return null;
        }

        public void startElement( final String uri,
                                  final String localName,
                                  final String qName,
                                  final Attributes attributes )
        {
            // Only the qualified name is kept; attributes are dropped.
            final Configuration element = new Configuration( qName );
            // An empty stack means this is the document element, which becomes the root.
            if( m_elements.isEmpty() )
            {
                m_root = element;
            }
            else
            {
                ( (Configuration)m_elements.getLast() ).addChild( element );
            }
            m_elements.addLast( element );
            m_texts.addLast( new StringBuffer() );
        }

        /**
         * SAX may split one run of text over several calls, so text is appended, not replaced.
         */
        public void characters( final char[] ch, final int start, final int length )
        {
            ( (StringBuffer)m_texts.getLast() ).append( ch, start, length );
        }

        public void endElement( final String uri, final String localName, final String qName )
        {
            // Text is trimmed, so "<role-name> admin </role-name>" gives "admin". Whitespace
            // between child tags trims to empty and leaves the value unset, so getValue() on such
            // a node throws.
            final String text = m_texts.removeLast().toString().trim();
            final Configuration element = (Configuration)m_elements.removeLast();
            if( text.length() > 0 )
            {
                element.setValue( text );
            }
        }

        /**
         * DefaultHandler would ignore recoverable errors; rethrowing makes them fatal.
         */
        public void error( final SAXParseException spe )
            throws SAXParseException
        {
            throw spe;
        }
    }
}
