/*
 * Static lookup that maps a record function code to an operand size class; it is used without
 * instances because the constructor is private. Listed codes return fixed values, and any other
 * code falls to rules based on its range.
 */
package com.quaridor.metafile;

class WmfSizes
{
	private WmfSizes()
	{
	}
	
	// Operand size class for a record function
	public static int operandSize(int recordFunction)
	{
		// Each group of case labels shares one return value. To add a code, place it under the
		// group with the wanted size; a duplicate label would not compile.
		switch (recordFunction)
		{
			case 1:
			case 3:
			case 5:
			case 8:
			case 13:
			case 17:
			case 21:
			case 22:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 41:
			case 42:
			case 47:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 128:
			case 129:
			case 130:
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
			case 146:
			case 147:
			case 148:
			case 149:
			case 150:
			case 151:
			case 160:
			case 162:
			case 163:
			case 164:
			case 165:
			case 166:
			case 167:
			case 168:
			case 169:
			case 170:
			case 171:
			case 172:
			case 173:
			case 174:
			case 175:
			case 255:
			{
				return 2;
			}
			case 2:
			case 9:
			case 10:
			case 16:
			case 32:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 64:
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
			case 70:
			case 71:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			{
				return 8;
			}
			case 4:
			{
				return 1;
			}
			case 6:
			case 7:
			case 11:
			case 12:
			case 14:
			case 15:
			case 33:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 161:
			{
				return 4;
			}
			case 26:
			case 27:
			case 29:
			case 31:
			case 34:
			case 46:
			{
				return 6;
			}
			case 40:
			case 44:
			{
				return 5;
			}
			case 43:
			{
				return 3;
			}
			case 45:
			{
				return 10;
			}
			case 96:
			case 97:
			case 98:
			case 99:
			case 100:
			case 101:
			case 102:
			case 103:
			{
				return 12;
			}
			case 3072:
			{
				return 24;
			}
			default:
			{
				// Negative codes also land here and get 0.
				if (recordFunction < 256)
				{
					return 0;
				}
				// Derived from the high byte of the record function
				if (recordFunction >= 256 && recordFunction <= 32767)
				{
					// For example, 0x0324 has high byte 0x03, so the result is 6.
					return 2 * (recordFunction >>> 8);
				}
				// Only codes of 32768 and above reach this test, so 32768 to 33023 give 0 and
				// anything from 33024 up gives 4.
				if (recordFunction < 33024 && (recordFunction < 208 || recordFunction > 254))
				{
					return 0;
				}
				return 4;
			}
		}
	}
}
