// Part of the file data provider stand-in: reads the attributes of a dBase file (.dbf of a shapefile, .dat of a TAB table). Not the product's code.
package com.mapinfo.midev.dp.common;

import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.type.MIDate;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DBaseReader {
    private DBaseReader() {
    }

    /** The file with the same base name and the extension (either case). */
    public static File sibling(File file, String extension) {
        String base = file.getName().replaceFirst("\\.[^.]*$", "");
        File lower = new File(file.getAbsoluteFile().getParentFile(), base + "." + extension);
        File upper = new File(file.getAbsoluteFile().getParentFile(), base + "." + extension.toUpperCase());
        return lower.exists() || !upper.exists() ? lower : upper;
    }

    /** Reads the columns of the dBase file, and its rows (not the deleted ones) into the list. */
    public static List<IAttributeDefinition> read(File file, Charset charset, List<Map<String, Object>> rows) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + file, e);
        }
        Charset encoding = charset != null ? charset : StandardCharsets.ISO_8859_1;
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int count = buffer.getInt(4);
        int headerLength = buffer.getShort(8) & 0xffff;
        int recordLength = buffer.getShort(10) & 0xffff;
        List<IAttributeDefinition> columns = new ArrayList<>();
        List<Integer> lengths = new ArrayList<>();
        for (int at = 32; at + 32 <= headerLength && bytes[at] != 0x0D; at += 32) {
            String name = new String(bytes, at, 11, encoding).replaceFirst("\u0000.*", "").trim();
            char type = (char) bytes[at + 11];
            int length = bytes[at + 16] & 0xff;
            int decimals = bytes[at + 17] & 0xff;
            AttributeType attributeType = type == 'L' ? AttributeType.BOOLEAN : type == 'D' ? AttributeType.DATE
                    : type != 'N' && type != 'F' ? AttributeType.STRING : decimals > 0 ? AttributeType.DOUBLE
                    : length > 9 ? AttributeType.LONG_INTEGER : AttributeType.INTEGER;
            columns.add(new AttributeDefinition(name, attributeType, false));
            lengths.add(length);
        }
        for (int row = 0, at = headerLength; row < count && at + recordLength <= bytes.length; row++, at += recordLength) {
            if (bytes[at] == '*') {
                continue;
            }
            Map<String, Object> values = new LinkedHashMap<>();
            for (int i = 0, position = at + 1; i < columns.size(); position += lengths.get(i), i++) {
                String text = new String(bytes, position, lengths.get(i), encoding).trim();
                values.put(columns.get(i).getName(), text.isEmpty() || text.startsWith("*") ? null : value(text, columns.get(i).getDataType()));
            }
            rows.add(values);
        }
        return columns;
    }

    private static Object value(String text, AttributeType type) {
        switch (type) {
            case BOOLEAN:
                return "TtYy".indexOf(text.charAt(0)) >= 0;
            case DATE:
                return new MIDate(LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneId.systemDefault())
                        .toInstant().toEpochMilli());
            case DOUBLE:
                return Double.valueOf(text);
            case LONG_INTEGER:
                return Long.valueOf(text);
            case INTEGER:
                return Integer.valueOf(text);
            default:
                return text;
        }
    }
}
