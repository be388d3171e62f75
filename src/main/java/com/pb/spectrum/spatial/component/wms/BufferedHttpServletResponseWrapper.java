package com.pb.spectrum.spatial.component.wms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * HttpServletResponseWrapper that buffers everything written to its output stream
 * in an in-memory ByteArrayOutputStream.
 *
 */
public class BufferedHttpServletResponseWrapper extends HttpServletResponseWrapper {

    /**
     * One buffer per wrapper. Every getOutputStream call returns the same stream, and bytes
     * written there never reach the wrapped response. getWriter is not overridden and still goes
     * to the wrapped response.
     */
    private BufferedServletOutputStream m_bufferedServletOutputStream = new BufferedServletOutputStream();

    /**
     * Constructor.
     */
    public BufferedHttpServletResponseWrapper(HttpServletResponse response) {
        super(response);
    }

    @Override
    public ServletOutputStream getOutputStream() throws IOException {
        return m_bufferedServletOutputStream;
    }

    /**
     * Returns the underlying buffer.
     */
    public ByteArrayOutputStream getBuffer() {
        // Callers read the buffered bytes here and must copy them to the real response themselves.
        return m_bufferedServletOutputStream.getBuffer();
    }

    /**
     * Self-contained class for the output stream to convert to a ByteArrayOutputStream.
     */
    class BufferedServletOutputStream extends ServletOutputStream {

        private ByteArrayOutputStream m_byteArrayOutputStream = new ByteArrayOutputStream();

        /**
         * {@inheritDoc}
         *
         * @param b the byte.
         * @throws IOException if any.
         */
        @Override
        public void write(int b) throws IOException {
            // Array writes inherited from OutputStream arrive here one byte at a time.
            m_byteArrayOutputStream.write(b);
        }

        ByteArrayOutputStream getBuffer() {
            return m_byteArrayOutputStream;
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void setWriteListener(WriteListener writeListener) {

        }
    }

}
