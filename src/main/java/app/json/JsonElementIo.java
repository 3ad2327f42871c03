/*
 * Reads and writes Gson JsonElement trees through Gson's JSON_ELEMENT type adapter. readElement
 * turns stream failures into Gson's unchecked exceptions, and returns JsonNull for an empty
 * document. asWriter adapts any Appendable to a Writer, so a JsonWriter can write into a
 * StringBuilder or similar target.
 */
package app.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class JsonElementIo {
  
  public static JsonElement readElement(JsonReader reader) {
    // This flag tells an empty input apart from one that ends in the middle of a value.
    boolean isEmpty = true;
    try {
      // On empty input, peek throws EOFException before the flag is cleared.
      reader.peek();
      isEmpty = false;
      return TypeAdapters.JSON_ELEMENT.read(reader);
    } catch (EOFException e) {
      // An EOF after the first token means the document was cut off.
      if (!isEmpty) {
        throw new JsonSyntaxException(e);
      }
      /*
       * An empty document reads as JsonNull instead of throwing.
       */
      return JsonNull.INSTANCE;
    } catch (MalformedJsonException e) {
      // Bad JSON text is reported as a syntax error, not an I/O error.
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      // Other read failures are reported as JsonIOException.
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      // A number token that cannot be parsed counts as a syntax error.
      throw new JsonSyntaxException(e);
    }
  }


  public static void writeElement(JsonElement element, JsonWriter writer) throws IOException {
    TypeAdapters.JSON_ELEMENT.write(writer, element);
  }


  public static Writer asWriter(final Appendable appendable) {
    // A Writer is returned as it is; any other Appendable is wrapped.
    return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
  }

  /**
   * Forwards writes to an Appendable; flush and close do nothing to it.
   */
  private static final class AppendableWriter extends Writer {

    /**
     * Shows the caller's char array as a CharSequence without copying it, so it is valid only
     * during one write call.
     */
    static class CurrentWrite implements CharSequence {
      char[] chars;

      @Override
      public int length() {
        return chars.length;
      }

      @Override
      public char charAt(int i) {
        return chars[i];
      }

      @Override
      public CharSequence subSequence(int start, int end) {
        return new String(chars, start, end - start);
      }
    }

    private final CurrentWrite  currentWrite;
    private final Appendable appendable;

    AppendableWriter(Appendable appendable) {
      this.currentWrite     = new CurrentWrite();
      this.appendable = appendable;
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
      currentWrite.chars = chars;
      // append takes an exclusive end, so for offset 4 and length 3 the characters at indexes 4, 5
      // and 6 are appended.
      appendable.append(currentWrite, offset, offset + length);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public void write(int i) throws IOException {
      // The cast keeps only the low 16 bits of i, as Writer.write(int) specifies.
      appendable.append((char) i);
    }
  }
}
