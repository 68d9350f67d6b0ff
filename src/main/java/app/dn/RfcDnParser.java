/*
 * Extracts attribute values from an X.500 principal's RFC 2253 name by walking it once with a
 * hand-written cursor. findValues drives the scan: readKeyword takes each attribute type, one of
 * readQuotedString, readHexString or readValue takes the value, and the separator after it decides
 * whether another type follows. All readers share the public cursor fields and the chars buffer,
 * unescaping in place, so they only work after findValues has reset that state. Malformed input
 * raises IllegalStateException quoting the whole name.
 */
package app.dn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.x500.X500Principal;

public class RfcDnParser {

    public final String dn;
    public final int dnLength;

    /**
     * Working copy of dn that the readers rewrite in place with unescaped text; writePos never
     * passes pos, so no character is overwritten before it has been read.
     */
    public char[] chars;

    public int pos;
    public int tokenStart;
    public int writePos;
    public int trimmedEnd;

    public RfcDnParser(X500Principal x500Principal) {
        this.dn = x500Principal.getName("RFC2253");
        this.dnLength = dn.length();

    }

    /**
     * Returns every value whose attribute type equals oid ignoring case, in the order they appear,
     * or an empty list when none match. Each call restarts the cursor and rebuilds chars, so it
     * can be repeated on the same instance.
     */
    public List findValues(String oid) {
        pos = 0;
        tokenStart = 0;
        writePos = 0;
        trimmedEnd = 0;
        chars = dn.toCharArray();
        List<String> result = Collections.emptyList();
        String key = readKeyword();
        if (key == null) {
            return result;
        }
        while (true) {
            if (pos >= dnLength) {
                return result;
            }
            String value;
            if (chars[pos] == '"') {
                value = readQuotedString();
            } else if (chars[pos] == '#') {
                value = readHexString();
            } else if (chars[pos] == '+' || chars[pos] == ',' || chars[pos] == ';') {
                value = "";
            } else {
                value = readValue();
            }
            if(oid.equalsIgnoreCase(key)) {
                if (result.isEmpty()) {
                    result = new ArrayList<String>();
                }
                result.add(value);
            }
            if (pos >= dnLength) {
                return result;
            }
            // ',' and ';' end an RDN and '+' joins another type to the same RDN; all three are
            // handled alike here, and anything else after a value is rejected.
            if (chars[pos] == ',' || chars[pos] == ';') {
            } else if (chars[pos] != '+') {
                throw new IllegalStateException("Malformed DN: " + dn);
            }
            pos++;
            key = readKeyword();
            if (key == null) {
                throw new IllegalStateException("Malformed DN: " + dn);
            }
        }
    }

    /**
     * Called with pos on a backslash; leaves pos on the last character consumed, so callers step
     * past it themselves. A listed special character is returned as itself; anything else starts a
     * hex UTF-8 escape.
     */
    public final char readEscapedChar() {
        pos++;
        if (pos == dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        char c = chars[pos];
        switch (c) {
            case ' ':
            case '%':
            case '\\':
            case '_':
            case '"':
            case '#':
            case '*':
            case '+':
                //ESCAPED
            case ',':
            case ';':
            case '<':
            case '=':
            case '>':
                break;//ESCAPED
            default:
                c = readUtf8Escape();
        }
        return c;
    }

    /**
     * Starts with pos on the first hex digit and ends on the last digit read. For "\C3\A9": 0xC3
     * gives count 1 and mask 0x1f, so result starts at 0x03, then 0xA9 adds 0x29, giving (0x03 <<
     * 6) + 0x29 = 0xE9, which is 'é'.
     */
    public final char readUtf8Escape() {
        int firstByte = readHexByte(pos);
        pos++;
        if (firstByte < 0x80) {
            return (char) firstByte;
        }
        // Bytes 0x80 to 0xBF only continue a sequence and bytes above 0xF7 never lead one, so both
        // decode to '?'.
        if (firstByte < 0xc0 || firstByte > 0xf7) {
            return '?';
        }
        int mask;
        int count;
        if (firstByte <= 0xdf) {
            count = 1;
            mask = 0x1f;
        } else if (firstByte <= 0xef) {
            count = 2;
            mask = 0x0f;
        } else {
            count = 3;
            mask = 0x07;
        }

        int result = firstByte & mask;
        for (int i = 0; i < count; i++) {
            pos++;  // pos now points to the next backslash
            if (pos == dnLength || chars[pos] != '\\') {
                return '?';
            }
            pos++;  // pos now points to the first hex digit
            int nextByte = readHexByte(pos);
            pos++;  // pos now points to the second hex digit
            if ((nextByte & 0xc0) != 0x80) {
                return '?';
            }
            result = (result << 6) + (nextByte & 0x3f);
        }
        return (char) result;
    }

    /**
     * The parameter hides the pos field, so this reads two digits at the given index without
     * moving the cursor.
     */
    public final int readHexByte(int pos) {
        if (pos + 1 >= dnLength) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        int digit1 = chars[pos];
        if (digit1 >= '0' && digit1 <= '9') {
            digit1 = digit1 - '0';
        } else if (digit1 >= 'a' && digit1 <= 'f') {
            digit1 = digit1 - 'a' + 10;
        } else if (digit1 >= 'A' && digit1 <= 'F') {
            digit1 = digit1 - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        int digit2 = chars[pos + 1];
        if (digit2 >= '0' && digit2 <= '9') {
            digit2 = digit2 - '0';
        } else if (digit2 >= 'a' && digit2 <= 'f') {
            digit2 = digit2 - 'a' + 10;
        } else if (digit2 >= 'A' && digit2 <= 'F') {
            digit2 = digit2 - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        return (digit1 << 4) + digit2;
    }

    /**
     * Reads the type up to '=' or a space, then consumes spaces, '=' and the spaces before the
     * value, leaving pos on the value's first character. Returns null only when nothing but spaces
     * remains.
     */
    public final String readKeyword() {
        while (pos < dnLength && chars[pos] == ' ') {
            pos++;
        }
        if (pos == dnLength) {
            return null;  // trailing whitespace
        }
        tokenStart = pos;
        pos++;
        while (true) {
            if (pos >= dnLength) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
            if (chars[pos] == '=' || chars[pos] == ' ') {
                break;
            }
            pos++;
        }
        writePos = pos;
        if (chars[pos] == ' ') {
            while (true) {
                if (pos >= dnLength) {
                    break;
                }
                if (chars[pos] == '=' || chars[pos] != ' ') {
                    break;
                }
                pos++;
            }

            if (chars[pos] != '=' || pos == dnLength) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }
        pos++;
        while (pos < dnLength && chars[pos] == ' ') {
            pos++;
        }
        if (writePos - tokenStart > 4 && chars[tokenStart + 3] == '.'
                && (chars[tokenStart] == 'O' || chars[tokenStart] == 'o')
                && (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i')
                && (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
            tokenStart += 4;  // Skip leading "OID." scheme (case-insensitive)
        }
        return new String(chars, tokenStart, writePos - tokenStart);
    }

    /**
     * Called with pos on the opening quote; returns the unescaped contents without quotes and
     * leaves pos past any spaces after the closing quote, ready for the separator check.
     */
    public final String readQuotedString() {
        pos++;
        tokenStart = pos;
        writePos = pos;
        while (true) {
            if (pos == dnLength) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
            if (chars[pos] == '"') {
                break;  // end of quoted string
            } else if (chars[pos] == '\\') {
                chars[writePos] = readEscapedChar();
            } else {
                chars[writePos] = chars[pos];
            }
            pos++;
            writePos++;
        }
        pos++;
        while (pos < dnLength && chars[pos] == ' ') {
            pos++;
        }
        return new String(chars, tokenStart, writePos - tokenStart);
    }

    /**
     * Returns a '#'-prefixed value as written, '#' included, with A-F lowercased in chars; it ends
     * at a separator, the end of the name, or a space whose run is skipped.
     */
    public final String readHexString() {
        if (pos + 4 >= dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        tokenStart = pos;
        pos += 1;  // skip sharp '#'.

        while (true) {
            // Scan valid hex digits: [0-9a-fA-F].
            if (pos == dnLength || chars[pos] == '+' || chars[pos] == ','
                    || chars[pos] == ';') {
                writePos = pos;
                break;
            } else if (chars[pos] == ' ') {
                writePos = pos;
                pos++;
                while (pos < dnLength && chars[pos] == ' ') {
                    pos++;
                }
                break;
            } else if (chars[pos] >= 'A' && chars[pos] <= 'F') {
                chars[pos] += 32; // lowercase
            }
            pos++;
        }

        int hexLen = writePos - tokenStart;
        // hexLen counts the '#', so it must be odd to give whole bytes and at least 5 to hold two
        // bytes; "#0403" passes with hexLen 5.
        if (hexLen < 5 || (hexLen & 1) == 0) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        byte[] encoded = new byte[hexLen / 2];
        // Decoding each pair makes readHexByte throw on any non-hex digit.
        for (int i = 0, p = tokenStart + 1; i < encoded.length; i++) {
            encoded[i] = (byte) readHexByte(p);
            p += 2;
        }
        return new String(chars, tokenStart, hexLen);
    }

    /**
     * Reads an unquoted value up to a separator or the end, unescaping into chars. Inner spaces
     * are kept, but a run of spaces followed by a separator or the end is dropped: "ab  ," returns
     * "ab" while "a b," returns "a b".
     */
    public final String readValue() {
        tokenStart = pos;
        writePos = pos;
        while (true) {
            if (pos >= dnLength) {
                return new String(chars, tokenStart, writePos - tokenStart);
            }
            switch (chars[pos]) {
                case ';':
                case ',':
                case '+':
                    return new String(chars, tokenStart, writePos - tokenStart);
                case '\\':
                    chars[writePos++] = readEscapedChar();
                    pos++;
                    break;
                case ' ':
                    trimmedEnd = writePos;
                    pos++;
                    chars[writePos++] = ' ';
                    while (pos < dnLength && chars[pos] == ' ') {
                        chars[writePos++] = ' ';
                        pos++;
                    }
                    if (pos == dnLength || chars[pos] == ',' || chars[pos] == '+'
                            || chars[pos] == ';') {
                        return new String(chars, tokenStart, trimmedEnd - tokenStart);
                    }
                    break;
                default:
                    chars[writePos++] = chars[pos++];
            }
        }
    }
}
