/*
 * Bitmap font that reads glyph metrics from a binary resource and draws each glyph by clipping a
 * single glyph image. Init parses one of two formats and lays the glyphs out row by row to find
 * where each one sits in the image. charWidth and stringWidth measure with the shared Scale,
 * drawString places text by its anchor and draws it glyph by glyph, and SplitString and fit break
 * text into lines by measured width.
 */
package com.galsatix.hearts.free;

import java.util.Vector;

class CoolFont {
	public static CoolFont CAPTION;
	public static CoolFont MENU;
	public static CoolFont MENU_SELECTED;
	public static  CoolFont TEXT;
	public static  CoolFont GAME;
	public static  CoolFont BUTTONS;
	public static  CoolFont DIALOG;

	/**
	 * Shared by every instance; widths are rounded per character, so a scaled string width can
	 * differ by a few pixels from the unscaled width times Scale.
	 */
	static float Scale = 1.0f;

	private Image _image;
	private int _imageHeight;
	private int _fontHeight;
	int _heightCorrection;
	int _widthCorrection;
	public int _charTopOffset;
	private int _firstChar;
	private int _lastChar;
	private int _spaceWidth;

	private int[] _widths;
	private int[] _offsetsX;
	private int[] _offsetsY;

	private int _version;

	private int _baseLine;
	private int _charOffset;
	// short decoder
	private static int ReadShort(byte[] b, int offset) {
		return (b[offset] & 0xFF) + ((b[offset + 1] & 0xFF) << 8);
	}

    public class Range {
        public int Start, End;
    }

    private Vector<Range> _ranges;
    private boolean _sorted;

	public CoolFont(int fntId, int imgId) {
		Init(fntId, imgId, 0, 0);
	}

	public CoolFont(int fntId, int imgId, int widthCorrection, int heightCorrection) {
		Init(fntId, imgId, widthCorrection, heightCorrection);
	}

	private void Init(int fntId, int imgId, int widthCorrection, int heightCorrection) {
		_widthCorrection = widthCorrection;
		_heightCorrection = heightCorrection;
		
		_image = BaseClass.getImage(imgId);
		byte[] b = BaseClass.createByteArrayFromResource(fntId + Constants.ScreenSize);

		// A first byte below 32 marks the compact format; otherwise that byte is the first
		// character code of the default format.
		_firstChar = b[0] & 0xFF;
		if (_firstChar < 32) {
			// fmt : compact
			_heightCorrection = 0;
			// The compact format ignores the constructor's corrections: the height correction
			// becomes 0 and the width correction becomes 3 plus the signed byte at offset 11.
			_widthCorrection = 3;

			_version = (b[4] & 0xFF);
			int imgWidth = ReadShort(b, 5);
			_imageHeight = b[7] & 0xFF;
			_spaceWidth = (b[8] & 0xFF);
			_fontHeight = (b[9] & 0xFF);

			_baseLine = (b[10] & 0xFF);
			_charOffset = b[11];

			int ch_spc = (b[12] & 0xFF);
			_charTopOffset = (b[13] & 0xFF);

			_widthCorrection += _charOffset;
			_sorted = (b[14] & 0xFF) != 0;

			int ranges;
			int offset;
			// Versions below 3 store a one-byte range count, with ranges starting at offset 16;
			// later versions use a two-byte count and start at 17.
			if (_version < 3) {
				ranges = (b[15] & 0xFF);
				offset = 16;
			} else {
				ranges = ReadShort(b, 15);
				offset = 17;
			}
			_ranges = new Vector<Range>();
			for (int i = 0; i < ranges; i++) {
				Range r = new Range();
				r.Start = ReadShort(b, offset); offset += 2;
				r.End = ReadShort(b, offset); offset += 2;
				_ranges.add(r);
			}

			int width_list = ReadShort(b, offset);
			offset += 2;

			_widths = new int[width_list];
			_offsetsX = new int[width_list];
			_offsetsY = new int[width_list];

			int left = 0;
			int top = 0;
			for (int i = 0; i < width_list; i++) {
				_widths[i] = (b[offset + i] & 0xFF);

				if (_widths[i] == 0) continue;

				// The spacing on both sides cancels, so this tests left + width > imgWidth. For
				// example, image width 100, spacing 2, left 90 and width 12 start a new row at top
				// + imageHeight + 2.
				if (left + _widths[i] + ch_spc > imgWidth + ch_spc) {
					top += _imageHeight + ch_spc;
					left = 0;
				}

				_offsetsX[i] = left;
				_offsetsY[i] = top;

				left += _widths[i] + ch_spc;
			}
		} else {
			// fmt : default
			_lastChar = b[1] & 0xFF;
			_imageHeight = b[2] & 0xFF;
			_fontHeight = _imageHeight + _heightCorrection;
			_version = 0;
			int imgWidth = _image != null ? _image.getWidth(): 10000;

			int left = 0;
			int top = 0;
			_widths = new int[256];
			_offsetsX = new int[256];
			_offsetsY = new int[256];
			for (int i = _firstChar; i <= _lastChar; i++) {
				_widths[i] = b[3 + (i - _firstChar)];

				if (left + _widths[i] > imgWidth) {
					top += _imageHeight;
					left = 0;
				}

				_offsetsX[i] = left;
				_offsetsY[i] = top;

				left += _widths[i];
			}

			// The space width is the space glyph's own width when the font starts at 32, otherwise
			// a quarter of the row height; for example, 20 gives 5.
			_spaceWidth = _firstChar == 32 ? _widths[' '] : _imageHeight / 4;
		}
	}


	/**
	 * In the default format _fontHeight already includes the height correction, so the correction
	 * is counted twice here.
	 */
	public int getHeight() {
		return Math.round(Scale * (_fontHeight + _heightCorrection));
    }


	/**
	 * Example: glyph width 10, width correction 3 and Scale 1.5 give round(19.5) = 20. The compact
	 * path handles the space before the lookup because its width comes from the header.
	 */
	public int charWidth(char ch) {
		if (_version == 0) {
			int i = getCharNumber(ch);

			if (i >= _firstChar && i <= _lastChar) {
				return Math.round((_widths[i] + _widthCorrection) * Scale);
			} else {
				return 0;
			}
		} else {
			// compact
			if (ch == ' ')
				return Math.round((_spaceWidth + _widthCorrection) * Scale);

			int c = getCharNumber(ch);
			if (c < 0) return 0;

			return Math.round((_widths[c] + _widthCorrection) * Scale);
		}
	}


	public int stringWidth(final String str) {
		int w = 0;

		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				w += charWidth(str.charAt(i));
			}
		}

		return w;
	}


	/**
	 * Maps a character to its glyph number, or -1 if there is none. Compact fonts count glyphs
	 * across the ranges in order and stop at the first range that begins above ch, so the ranges
	 * must be ascending. For example, ranges 32-126 and 192-255 give 'A' (65) glyph 33 and 200
	 * glyph 95 + 8 = 103.
	 */
	int getCharNumber(int ch) {
		if (_version == 0) {
			if (ch <= _lastChar) return ch;
			if (ch == 8364) return 129;
			if (ch == 339) return 128;
			return -1;
		} else {
			int nbr = 0;
			for (int i = 0; i < _ranges.size(); i++) {
				if (ch > _ranges.elementAt(i).End) {
					nbr += _ranges.elementAt(i).End - _ranges.elementAt(i).Start + 1;
				} else if (ch >= _ranges.elementAt(i).Start) {
					nbr += ch - _ranges.elementAt(i).Start;
					return nbr;
				} else {
					break;
				}
			}
			return -1;
		}
	}


	public void drawChar(Graphics g, char ch, int x, int y) {
		drawString(g, "" + ch, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}


	public void drawChar(Graphics g, char ch, int x, int y, int anchor) {
		drawString(g, "" + ch, x, y, anchor);
	}


	/**
	 * Vertical anchoring uses the unscaled row height. The canvas is saved around each glyph so
	 * that its clip applies only to that glyph and the next one starts from the caller's clip;
	 * glyphs ending left of the clip's left edge are skipped.
	 */
	public void drawString(Graphics g, String str, int x, int y, int anchor, int width) {
		if (str == null) return;
        g.canvas.save();

		y += _charTopOffset + _heightCorrection / 2;

		if ((anchor & Graphics.HCENTER) != 0) {
			x -= stringWidth(str) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(str);
		}

		if ((anchor & Graphics.VCENTER) != 0) {
			y -= _imageHeight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= _imageHeight;
		}

		int clipX = g.getClipX();

		int d = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ' ') {
				d = Math.round((_spaceWidth + _widthCorrection) * Scale);
				x += d;
				continue;
			}

			int c = getCharNumber(str.charAt(i));
			if (c < 0) continue;

			d = Math.round(_widths[c] * Scale);
			if (d == 0) continue;

			if (x + d >= clipX) {
                g.clipRect(x, y, d, getHeight());
                if (g.getClipWidth() > 0)
                    g.drawImage(_image, x - Math.round(_offsetsX[c] * Scale), y - Math.round(_offsetsY[c] * Scale), Graphics.LEFT|Graphics.TOP);
                g.canvas.restore();
                g.canvas.save();
            }
			x += Math.round((_widths[c] + _widthCorrection) * Scale);
		}
		g.canvas.restore();
	}


	public void drawString(Graphics g, String str, int x, int y, int anchor) {
		drawString(g, str, x, y, anchor, -1);
	}


    /**
     * Lines are stacked from the block's top edge, and the vertical anchor bits are cleared so
     * each line is drawn top-aligned. For example, 3 lines of height 20 centred at y = 100 start
     * at y = 70.
     */
    public void drawStrings(Graphics g, String[] strs, int x, int y, int anchor) {
        if (strs == null) {
            return;
        }
        int h = strs.length * getHeight();

        if ((anchor & Graphics.VCENTER) != 0) {
            h /= 2;
            y -= h;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        }

        anchor &= Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT;

        for (int i = 0; i < strs.length; i++) {
            drawString(g, strs[i], x, y, anchor);
            y += getHeight();
        }
    }


	public String[] SplitString(String text, int width) {
		return SplitString(text, width, null);
	}


	/**
	 * A negative width is treated as 99999999. When size is given, it receives the widest line and
	 * the line count times getHeight; empty text returns null.
	 */
	public String[] SplitString(String text, int width, short[] size) {
		if (width < 0)
			width = 99999999;

		Vector arr = new Vector();
		String str;

		int i = 0;
		int w = 0;
		int counter = 0;
		boolean wordEnded;
		int maxStringWidth = 0;

		while (i < text.length()) {
			int j = i;
			int separator = -1;
			int dash = -1;

			w = 0;
			while (w <= width) {
				
				if (width > 0)
					w += charWidth(text.charAt(j));

				if (text.charAt(j) == ' ') {
					separator = j;
				} else if (".-\\/".indexOf(text.charAt(j)) >= 0) {
					dash = j;
				} else if (text.charAt(j) == '\n') {
					separator = j;
					break;
				}


				if (w > width) break;

				if (++j >= text.length()) {
					separator = j;
					break;
				}
			}

			// Cuts at the last space, which is left off the line; failing that, just after the
			// last dash-like character, which stays on the line. For example, "ab cd" with room
			// for four characters gives "ab".
			if (separator >= 0) {
				j = separator;
			} else if (dash >= 0) {
				j = dash + 1;
			} else if (j == i) {
				// a character wider than width takes a line of its own
				j = i + 1;
			}

			int str_len = j - i;
			if (str_len != 0) {
				str = text.substring(i, i + str_len);
			} else {
				str = "";
			}

			arr.addElement(str);

			if (width > 0) {
				w = stringWidth(str);
				if (w > maxStringWidth) maxStringWidth = w;
			}

			i += str_len;
			counter++;

			// a line ended at a separator skips that separator, then any following spaces
			wordEnded = separator < 0;
			while (!wordEnded || (i < text.length() && text.charAt(i) == ' ')) {
				i++;
				wordEnded = true;
			}
		}

		String[] strings;
		if (counter > 0) {
			strings = new String[counter];

			for (i = 0; i < counter; i++) {
				strings[i] = (String)arr.elementAt(i);
			}
		} else {
			strings = null;
		}

		if (size != null) {
			size[0] = (short)maxStringWidth;
			size[1] = (short)(counter * getHeight());
		}

		return strings;
	}


    /**
     * Returns the index at which a line starting at offset should end to fit width. It stops at CR
     * or LF, treats any character up to 32 as a space and the character after '@' as a break
     * point, and once a break point has followed a letter it backs up to that break point. For
     * example, "ab cd" with 10-pixel glyphs and width 35 gives 2; with no break point the cut
     * falls before the first character that overflows.
     */
    public final int fit(String text, int offset, int width) {
        int textLength = text.length();
        int indexToCut = offset;
        int lastWordBeginOffset = indexToCut;
        int currentWidth = 0;
        boolean isEnd = false;
        boolean prevIsAt = false;
        boolean letterSeen = false;
        boolean canBreak = false;

        int indexInText = offset;
        while (indexInText != textLength) {
            char currentChar = text.charAt(indexInText);
            if (currentChar == '\r' || currentChar == '\n') {
                return isEnd ? indexToCut : indexInText;
            }
            currentWidth += charWidth(currentChar);
            boolean isSpace = (currentChar & 0xFFFF) <= 32;
            // a space, or the character after '@', is a possible break point
            if (isSpace || prevIsAt) {
                if (letterSeen) {
                    canBreak = true;
                }
                if (!isEnd || !canBreak) {
                    indexToCut = indexInText;
                }
                isEnd = true;
            }
            if (!isSpace) {
                if (isEnd) {
                    lastWordBeginOffset = indexInText;
                }
                if (!canBreak) {
                    indexToCut = indexInText;
                }
                if (currentWidth > width) {
                    if (canBreak) {
                        indexInText = lastWordBeginOffset;
                    }
                    break;
                }
                isEnd = false;
                letterSeen = true;
            }
            prevIsAt = currentChar == '@';
            indexInText ++;
        }
        // Text that fits entirely returns its length, or the index of its first trailing space if
        // it ends in spaces.
        return indexInText != textLength || isEnd ? indexToCut : indexInText;
    }



}
