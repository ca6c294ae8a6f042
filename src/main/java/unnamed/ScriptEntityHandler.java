/*
 * SAX handler that fills a ScriptEntity from the text of stfilename, stversion and stcontent
 * elements; startDocument creates a fresh entity and buffer, so it must run before any element
 * event, and each parse yields a new entity.
 */
package unnamed;

import com.calbedor.commonframework.module.ScriptEntity;
import com.calbedor.tools.NumberParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ScriptEntityHandler extends DefaultHandler
{
  private String textElement;
  private StringBuffer textBuffer;
  public ScriptEntity scriptEntity;

  public ScriptEntityHandler()
  {
    this.textBuffer = null;
    this.scriptEntity = null;
  }

  public final void characters(char[] ch, int start, int length)
  {
    this.textBuffer.append(ch, start, length);
  }

  public final void endElement(String uri, String localName, String qName)
  {
    if (this.textElement != null)
    {
      // Every whitespace character is removed, not only the ends, so "a b" becomes "ab", script
      // content included.
      String text = this.textBuffer.toString().replaceAll("[\\s\\n\\t]*", "").trim();
      if (this.textElement.equals("stfilename"))
        this.scriptEntity.setFileName(text);
      else if (this.textElement.equals("stversion"))
        this.scriptEntity.setVersion(NumberParser.parseNumber(text));
      else if (this.textElement.equals("stcontent"))
        this.scriptEntity.setScriptContent(text);
      // Clearing the buffer and the element name after each end tag means collected text goes to
      // the element whose start tag came last.
      this.textBuffer.delete(0, this.textBuffer.length());
      this.textElement = null;
    }
  }

  public final void startDocument()
  {
    this.textBuffer = new StringBuffer();
    this.scriptEntity = new ScriptEntity();
  }

  public final void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    this.textElement = localName;
  }
}
