/*
 * Looks up plan data and rates from text tables loaded relative to this class with
 * getResourceAsStream. Each lookup opens its table and reads it line by line, through readCsvLine
 * or an inline byte loop for Plan.txt. Most lookups check the header's column count to pick a row
 * layout, then take the first row whose key cells equal the arguments as text. buildPlanRates
 * fills one RateResult by calling fillBaseRates, fillModeRebate and fillSpecifiedAmountRebate in
 * that order, because the last one reads rates the first two set. Depending on the method, a
 * failure ends as zero, -1, null, an empty string or a rethrown exception.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

public final class RateTableLoader
{
    /**
     * Shared by every caller, and reassigned by openPlanResource and by many of the table lookups.
     * The methods that read it open it themselves just before reading, so none of them relies on a
     * stream left by an earlier call.
     */
    private static InputStream resourceStream;

    /**
     * Created lazily by getInstance; the private constructor makes that the only way to get an
     * instance.
     */
    private static RateTableLoader instance;

    private RateTableLoader()
    {
	super();
    }

    public static RateTableLoader getInstance()
    {
	// The first call creates the instance, and every later call returns that same object.
	if (instance == null)
	    instance = new RateTableLoader();
	return instance;
    }

    private void openPlanResource()
    {
	// A missing resource yields null, so the caller's first read throws inside its try block.
	resourceStream = getClass().getResourceAsStream("Plan.txt");

    }

    /**
     * Scans every line of Plan.txt, including the first, for one whose first comma field equals
     * planNo exactly. It returns a PlanInfo built from that line and the plan's PlansRiders.txt
     * line, or null when no line matches or a read or parse fails.
     */
    public PlanInfo findPlan(String planNo)
    {
	StringBuffer s = new StringBuffer();
	try
	{
	    openPlanResource();

	    int val;
	    while ((val = resourceStream.read()) != -1)
	    {
		// Each byte is taken as one char, and a line is examined only once its '\n' is read, so
		// each row must end with a newline to be found.
		if ((char) val == '\n')
		{
		    String[] values = AppUtils.split(s.toString(), ",");
		    if (values[0].equals(planNo))
		    {
			resourceStream.close();
			// The line loses its final character before being passed on, which drops the carriage
			// return of a CR LF line.
			return new PlanInfo(s.toString()
				.substring(0, s.length() - 1),
				findPlanRiderLine(planNo));
		    } else
		    {
			// A line that does not match is dropped, and the buffer starts over for the next line.
			s = new StringBuffer();
		    }
		} else
		{
		    s.append((char) val);
		}

	    }
	} catch (Exception e)
	{
	    return null;
	} finally
	{
	    closeQuietly(resourceStream);
	}
	return null;
    }

    /**
     * Runs the same scan as findPlan over PlansRiders.txt and returns the matching line without
     * its last character. It returns an empty string when no line matches or reading fails, so a
     * plan with no rider line still yields a PlanInfo.
     */
    private String findPlanRiderLine(String planNo)
    {
	StringBuffer s = new StringBuffer();
	InputStream r = null;
	try
	{
	    r = getClass().getResourceAsStream("PlansRiders.txt");
	    int val;
	    while ((val = r.read()) != -1)
	    {
		if ((char) val == '\n')
		{
		    String[] values = AppUtils.split(s.toString(), ",");
		    if (values[0].equals(planNo))
		    {
			r.close();
			return s.toString().substring(0, s.length() - 1);
		    } else
		    {
			s = new StringBuffer();
		    }
		} else
		{
		    s.append((char) val);
		}

	    }
	} catch (Exception e)
	{
	    return "";
	} finally
	{
	    closeQuietly(r);
	}
	return "";
    }

    /**
     * Collects the first field of every Plan.txt line in file order, including a header line if
     * the file has one; duplicate codes are kept.
     */
    public Vector getPlanCodes()
    {
	try
	{
	    StringBuffer s = new StringBuffer();
	    Vector planCodes = new Vector();
	    try
	    {
		openPlanResource();
		int val;
		while ((val = resourceStream.read()) != -1)
		{
		    if ((char) val == '\n')
		    {
			String[] values = AppUtils.split(s.toString(), ",");
			planCodes.addElement(values[0]);
			s = new StringBuffer("");
		    } else
		    {
			s.append((char) val);
		    }

		}
	    } catch (Exception e)
	    {
		throw e;
	    } finally
	    {
		closeQuietly(resourceStream);
	    }
	    return planCodes;
	} catch (Throwable t)
	{
	    // Any failure, including a missing table, reaches the caller as the original exception
	    // through sneakyThrow rather than as an empty list.
	    throw sneakyThrow(t);
	}
    }

    /**
     * Collects the third field of every Plan.txt line, in the same line order as getPlanCodes. Any
     * failure, such as a line with fewer than three fields, returns null instead of a partial
     * list.
     */
    public Vector getPlanLabels()
    {
	StringBuffer s = new StringBuffer();
	Vector planCodes = new Vector();
	try
	{
	    openPlanResource();
	    int val;
	    while ((val = resourceStream.read()) != -1)
	    {
		if ((char) val == '\n')
		{
		    String[] values = AppUtils.split(s.toString(), ",");
		    planCodes.addElement(values[2]);
		    s = new StringBuffer("");
		} else
		{
		    s.append((char) val);
		}

	    }
	} catch (Exception e)
	{
	    return null;
	} finally
	{
	    closeQuietly(resourceStream);
	}
	return planCodes;
    }

    /**
     * Creates the RateResult structure based on the following criteria. plan no
     * age term mode / period sum assured
     * 
     * @param planNo
     * @param age
     * @param term
     * @param payTerm
     * @param mode
     * @param sumAssured
     */

    public RateResult buildPlanRates(String planNo, int age, int term, int payTerm,
	    String mode, double sumAssured)
    {
	try
	{
	    // The call order is required: fillSpecifiedAmountRebate computes plan 175's rebate from
	    // baseRate and modeRebate, which the two calls before it set.
	    RateResult basicRateStruct = new RateResult();
	    // The ints become decimal strings because table keys are compared as text; for example,
	    // age 35 matches only a cell holding exactly "35".
	    fillBaseRates(planNo, age + "", term + "", payTerm + "", basicRateStruct);
	    fillModeRebate(planNo, mode, basicRateStruct);
	    // The payTerm value is what fillSpecifiedAmountRebate receives and compares as its mode
	    // argument.
	    fillSpecifiedAmountRebate(planNo, sumAssured, basicRateStruct, payTerm);
	    return basicRateStruct;
	} catch (Exception e)
	{
	    e.printStackTrace();
	    // The rethrow needs no throws clause because the try body throws no checked exceptions.
	    throw e;
	}
    }

    /**
     * Reads the table named planNo + ".txt". A read or parse failure is printed and then also
     * returns 0, so a result of 0 cannot tell a missing row from a failure.
     */
    public float lookupRate(String planNo, String age, String term, String payTerm)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		r = getClass().getResourceAsStream(planNo + ".txt");

		// The first line is skipped as a header. The rate is 0 when no row matches age, term and
		// pay term.
		String[] values = readCsvLine(r);
		values = readCsvLine(r);
		while (values != null)
		{ // Base rate
		    if (values[0].equals(age) && values[1].equals(term)
			    && values[2].equals(payTerm))
		    {
			return Float.parseFloat(values[3].toString());
		    }
		    values = readCsvLine(r);
		}
	    } catch (Exception ex)
	    {
		ex.printStackTrace();
	    } finally
	    {
		r.close();
	    }
	    return 0.00f;
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}
    }

    /**
     * Fills the base rates of the plan into the given RateResult; the
     * secondary and auxiliary rates are cleared when no row matches.
     */

    private void fillBaseRates(String planNo, String age, String term,
	    String payTerm, RateResult bRateStruct)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		r = getClass().getResourceAsStream(planNo + ".txt");
		String[] values = readCsvLine(r);
		// The header's column count selects the row layout. For example, a six-column table is
		// keyed by age, term and pay term and sets baseRate, secondaryRate and extraRate.
		switch (values.length)
		{
		    case 3:
			// With three columns, rows are keyed by age alone.
			values = readCsvLine(r);
			while (values != null)
			{ // Base rate
			    if (values[0].equals(age))
			    {
				bRateStruct.baseRate = Float.parseFloat(values[1]
					.toString());
				bRateStruct.secondaryRate = Float.parseFloat(values[2]
					.toString());
				return;
			    }
			    values = readCsvLine(r);
			}
			break;
		    case 4:
			// With four columns, plan "5" is keyed by age and pay term and has two rates. Every other
			// plan is keyed by age, term and pay term and has one rate, with secondaryRate set to 0.
			if (planNo.equals("5"))
			{
			    values = readCsvLine(r);
			    while (values != null)
			    { // Base rate
				if (values[0].equals(age) && values[1].equals(payTerm))
				{
				    bRateStruct.baseRate = Float.parseFloat(values[2]
					    .toString());
				    bRateStruct.secondaryRate = Float.parseFloat(values[3]);
				    return;
				}
				values = readCsvLine(r);
			    }
			} else
			{
			    values = readCsvLine(r);
			    while (values != null)
			    { // Base rate
				if (values[0].equals(age) && values[1].equals(term)
					&& values[2].equals(payTerm))
				{
				    bRateStruct.baseRate = Float.parseFloat(values[3]
					    .toString());

				    bRateStruct.secondaryRate = 0;
				    return;
				}
				values = readCsvLine(r);
			    }
			}
			break;
		    case 5:
			values = readCsvLine(r);
			while (values != null)
			{ // Base rate
			    if (values[0].equals(age) && values[1].equals(term)
				    && values[2].equals(payTerm))
			    {
				bRateStruct.baseRate = Float.parseFloat(values[3]
					.toString());

				// The secondary rate is the last cell, so it loses its final character, where
				// readCsvLine leaves the carriage return of a CR LF line.
				bRateStruct.secondaryRate = Float.parseFloat(values[4]
					.toString().substring(0,
						values[4].toString().length() - 1));
				return;
			    }
			    values = readCsvLine(r);
			}
			break;
		    case 6:
			values = readCsvLine(r);
			while (values != null)
			{ // Base rate
			    if (values[0].equals(age) && values[1].equals(term)
				    && values[2].equals(payTerm))
			    {

				bRateStruct.baseRate = Float.parseFloat(values[3]
					.toString());

				bRateStruct.secondaryRate = Float.parseFloat(values[4]);
				bRateStruct.extraRate = Float.parseFloat(values[5].toString()
					.substring(0, values[5].length() - 1));
				return;
			    }
			    values = readCsvLine(r);
			}

			break;
		    default:
			throw new Exception("Invalid Details");
		}
		// Reached when no row matches; baseRate and extraRate keep whatever the RateResult already
		// held.
		bRateStruct.auxiliaryRate = 0;
		bRateStruct.secondaryRate = 0;
	    } catch (Exception ex)
	    {
		// An unknown layout or a bad cell also lands here, so fillBaseRates never reports a
		// failure to buildPlanRates.
		ex.printStackTrace();
		bRateStruct.auxiliaryRate = 0;
		bRateStruct.secondaryRate = 0;
	    } finally
	    {
		r.close();
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}
    }

    private void fillModeRebate(String planNo, String mode,
	    RateResult bRateStruct)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		r = getClass().getResourceAsStream("ModeRebate.txt");
		// Rows store modes in the form PlanInfo.encodeMode returns, so the argument is converted
		// before matching.
		mode = PlanInfo.encodeMode(mode);
		String[] values = readCsvLine(r);
		switch (values.length)
		{
		    case 3:
			values = readCsvLine(r);
			while (values != null)
			{ // Mode rebate
			    if (values[0].equals(planNo) && values[1].equals(mode))
			    {
				// The rebate is the last cell and loses its final character.
				bRateStruct.modeRebate = Float.parseFloat(values[2]
					.toString().substring(0,
						values[2].toString().length() - 1));
				return;
			    }
			    values = readCsvLine(r);
			}
			// No row for this plan and mode means no rebate.
			bRateStruct.modeRebate = 0;
			break;
		    default:
			throw new Exception("Invalid Details");
		}
	    } catch (Exception ex)
	    {
		ex.printStackTrace();
		// Errors, including a header that does not have three columns, reach buildPlanRates
		// unchecked through sneakyThrow.
		throw ex;
	    } finally
	    {
		r.close();
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}
    }

    private void fillSpecifiedAmountRebate(String planNo, double sumAssured,
	    RateResult bRateStruct, int mode)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		r = getClass().getResourceAsStream("SARebate.txt");
		String[] values = readCsvLine(r);
		switch (values.length)
		{
		    case 5:
			// Plan 178 (only when mode is 1) and plan 162 use fixed bands and never read a row,
			// though the header must still have five columns. For example, plan 178 with mode 1
			// and sum 300000 is below 500000 and gets 7.5.
			if (planNo.equals("178") && mode == 1)
			{
			    if (sumAssured < 200000)
			    {
				bRateStruct.saRebate = 0.0f;
				return;
			    } else if (sumAssured < 500000)
			    {
				bRateStruct.saRebate = 7.5f;
				return;
			    } else
			    {
				bRateStruct.saRebate = 12.5f;
				return;
			    }
			} else if (planNo.equals("162"))
			{
			    // For plan 162, a sum below 5000000 gets 0; otherwise mode 1 gets 2.0 and any
			    // other mode gets 0.5.
			    if (sumAssured < 5000000)
			    {
				bRateStruct.saRebate = 0.0f;
				return;
			    } else
			    {
				if (mode == 1)
				{
				    bRateStruct.saRebate = 2.0F;

				} else
				{
				    bRateStruct.saRebate = 0.5F;
				}
				return;
			    }
			} else
			{
			    values = readCsvLine(r);
			    while (values != null)
			    { // Sum assured rebate
				// A row applies when its lower bound is at most sumAssured and its upper bound is
				// at least sumAssured, where an upper bound of 0 means no limit. For example,
				// bounds 100000 and 0 match any sum from 100000 up.
				if (values[0].equals(planNo)
					&& (Double.parseDouble(values[1]) <= sumAssured)
					&& (Double.parseDouble(values[2]) >= sumAssured || Double
						.parseDouble(values[2]) == 0))
				{
				    if (planNo.equals("186"))
				    {
					// For plan 186, the fifth cell without its last character is a mode. A row
					// with mode 0 sets saRebate and the scan goes on; a row whose mode equals the
					// mode argument sets modeSaRebate and ends the scan.
					if (Integer.parseInt(values[4].substring(0,
						values[4].length() - 1)) == 0)
					{
					    bRateStruct.saRebate = Float
						    .parseFloat(values[3].toString());
					    bRateStruct.saRebateMode = Float
						    .parseFloat(values[4].toString()
							    .substring(
								    0,
								    values[4].toString()
									    .length() - 1));

					} else if (Integer.parseInt(values[4].substring(0,
						values[4].length() - 1)) == mode)
					{
					    bRateStruct.modeSaRebate = Float
						    .parseFloat(values[3].toString());
					    bRateStruct.saRebateMode = Float
						    .parseFloat(values[4].toString()
							    .substring(
								    0,
								    values[4].toString()
									    .length() - 1));
					    return;
					}
				    } else if (planNo.equals("175"))
				    {
					// Plan 175's rebate is a percentage of the base rate less the mode rebate. For
					// example, baseRate 50, modeRebate 2 and a cell of 4 give 48 * 4 / 100 = 1.92.
					bRateStruct.saRebate = ((bRateStruct.baseRate - bRateStruct.modeRebate) * Float
						.parseFloat(values[3].toString())) / 100;
					bRateStruct.saRebateMode = Float.parseFloat(values[4]
						.toString().substring(0,
							values[4].toString()
								.length() - 1));
					return;
				    } else if (planNo.equals("807") && mode == 1)
				    {
					// Plan 807 with mode 1 takes only rows whose mode cell is 2; other matching
					// rows are passed over.
					if (Float.parseFloat(values[4].toString()
						.substring(0,
							values[4].toString().length() - 1)) == 2.0F)
					{
					    bRateStruct.saRebate = Float
						    .parseFloat(values[3].toString());
					    return;
					}

				    } else
				    {
					bRateStruct.saRebate = Float.parseFloat(values[3]
						.toString());
					bRateStruct.saRebateMode = Float.parseFloat(values[4]
						.toString().substring(0,
							values[4].toString()
								.length() - 1));
					return;
				    }

				}
				values = readCsvLine(r);
			    }
			    // Plan 186 keeps the rebate of a mode-0 row when no row matched its mode.
			    if (!planNo.equals("186"))
				bRateStruct.saRebate = 0;
			    // saRebateMode is cleared for every plan that reaches this point, including 186
			    // when a mode-0 row set it.
			    bRateStruct.saRebateMode = 0;
			}
			break;
		    default:
			throw new Exception("Invalid Details");
		}
	    } catch (Exception ex)
	    {
		ex.printStackTrace();
		throw ex;
	    } finally
	    {
		r.close();
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}
    }

    /**
     * fills the TR rate into the given RateResult
     * 
     * @param planNo
     * @param age
     * @param term
     * @param payTerm
     * @param trRateStruct
     */

    public void fillTrRate(String planNo, String age, String term, String payTerm,
	    RateResult trRateStruct)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		// Plans 171 and 178 have their own TR table, and every other plan shares TRRate.txt. No
		// plan column is read, so rows are told apart only by age, term and pay term.
		if (planNo.equals("171") || planNo.equals("178"))
		    r = getClass().getResourceAsStream(planNo + "TRRate.txt");
		else
		    r = getClass().getResourceAsStream("TRRate.txt");
		String[] values = readCsvLine(r);
		switch (values.length)
		{
		    case 4:
			values = readCsvLine(r);
			while (values != null)
			{ // TR rate
			    if (values[0].equals(age) && values[1].equals(term)
				    && values[2].equals(payTerm))
			    {
				// The rate is the last cell and loses its final character.
				trRateStruct.trRate = Float.parseFloat(values[3]
					.toString().substring(0,
						values[3].toString().length() - 1));
				r.close();

				return;
			    }
			    values = readCsvLine(r);
			}
			// No matching row gives a TR rate of 0, while a header that does not have four columns
			// throws instead.
			trRateStruct.trRate = 0;
			break;
		    default:
			throw new Exception("Invalid Details");
		}
	    } catch (Exception ex)
	    {
		ex.printStackTrace();
		throw ex;
	    } finally
	    {
		r.close();
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}
    }

    /**
     * fills the CIR rates into the given RateResult
     * 
     * @param planNo
     * @param age
     * @param term
     * @param payTerm
     * @param cirRateStruct
     */

    public void fillCirRate(String planNo, String age, String term,
	    String payTerm, RateResult cirRateStruct)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		// Plans 162 and 178 read their own CIR table and all other plans read CIR.txt; the stream
		// is also stored in the shared resourceStream field.
		if (planNo.equals("162") || planNo.equals("178"))
		    r = resourceStream = getClass().getResourceAsStream(
			    planNo + "CIR.txt");
		else
		    r = resourceStream = getClass().getResourceAsStream("CIR.txt");
		String[] values = readCsvLine(r);
		switch (values.length)
		{
		    case 5:
			values = readCsvLine(r);
			while (values != null)
			{ // cir rate
			    if (values[0].equals(age) && values[1].equals(term)
				    && values[2].equals(payTerm))
			    {

				cirRateStruct.cirRate = Float.parseFloat(values[3]
					.toString());
				// The carriage return is cut only when present, so the table can end its lines
				// with or without one.
				if (values[4].indexOf('\r') != -1)
				{
				    cirRateStruct.cirSecondaryRate = Float.parseFloat(values[4]
					    .toString().substring(0,
						    values[4].toString().length() - 1));
				} else
				{
				    cirRateStruct.cirSecondaryRate = Float
					    .parseFloat(values[4].toString());
				}

				r.close();
				return;
			    }
			    values = readCsvLine(r);
			}
			// On no match only cirRate is reset; cirSecondaryRate keeps its earlier value.
			cirRateStruct.cirRate = 0;
			break;
		    default:
			throw new Exception("Invalid Details");
		}
	    } catch (Exception ex)
	    {
		ex.printStackTrace();
		throw ex;
	    } finally
	    {
		r.close();
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}
    }

    /**
     * fills the PWB rate into the given RateResult
     * 
     * @param planNo
     * @param term
     * @param dependentAge
     * @param pwbRateStruct
     */

    public void fillPwbRate(String planNo, String term, int dependentAge,
	    RateResult pwbRateStruct)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		// Each plan has its own table named planNo + "PWB.txt", so no plan column is read.
		r = resourceStream = getClass().getResourceAsStream(
			planNo + "PWB.txt");
		String[] values = readCsvLine(r);
		switch (values.length)
		{
		    case 4:
			values = readCsvLine(r);
			while (values != null)
			{ // pwb rate
			    // Both age bounds are inclusive. A header that is not four columns gives a rate
			    // of 0 rather than an error.
			    if (values[0].equals(term)
				    && Integer.parseInt(values[1]) <= dependentAge
				    && Integer.parseInt(values[2]) >= dependentAge)
			    {
				// The rate is the last cell and loses its final character.
				pwbRateStruct.pwbRate = Float.parseFloat(values[3]
					.toString().substring(0,
						values[3].toString().length() - 1));
				return;
			    }
			    values = readCsvLine(r);
			}
			pwbRateStruct.pwbRate = 0;
			break;
		    default:
			pwbRateStruct.pwbRate = 0;
			break;
		}
	    } catch (Exception ex)
	    {
		ex.printStackTrace();
		throw ex;
	    } finally
	    {
		r.close();
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}
    }

    /**
     * fetches the bonus rate from the resource file
     * 
     * @param planNo
     * @param term
     * @return Bonus value rate
     */

    public float lookupBonus(int planNo, int term)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		r = resourceStream = getClass().getResourceAsStream("Bonus.txt");
		String[] values = readCsvLine(r);
		switch (values.length)
		{
		    case 13:
			values = readCsvLine(r);
			while (values != null)
			{ // bonus rate
			    // Only columns 0, 3, 4 and 5 are read, and the term bounds are inclusive.
			    if (values[0].equals(planNo + "")
				    && Integer.parseInt(values[3]) <= term
				    && Integer.parseInt(values[4]) >= term)
			    {
				// Only a cell that holds a carriage return is trimmed, so files with either line
				// ending parse.
				if (values[5].indexOf('\r') != -1)
				{
				    return Float.parseFloat(values[5]
					    .toString().substring(0,
						    values[5].toString().length() - 1));
				} else
				{
				    return Float.parseFloat(values[5].toString());
				}
			    }
			    values = readCsvLine(r);
			}
			// A result of 0 means no row covers this plan and term; a failure throws instead.
			return 0.0f;
		    default:
			throw new Exception("Invalid Details");
		}

	    } catch (Exception ex)
	    {
		ex.printStackTrace();
		throw ex;
	    } finally
	    {
		r.close();
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}

    }

    /**
     * fetches the FAB rate from the resource file
     * 
     * @param planNo
     * @param term
     * @param sumAssured
     * @return FAB rate
     */

    public float lookupFab(int planNo, int term, double sumAssured)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		r = resourceStream = getClass().getResourceAsStream("FAB.txt");
		String[] values = readCsvLine(r);
		switch (values.length)
		{
		    case 5:
			values = readCsvLine(r);
			while (values != null)
			{ // FAB rate
			    // A row whose term is 40 also matches any term above 40, and an upper sum bound of
			    // 0 means no limit. For example, term 45 with sum 250000 matches the row 40,
			    // 200000, 0.
			    if (values[0].equals(planNo + "")
				    && (Integer.parseInt(values[1]) == term || (Integer
					    .parseInt(values[1]) == 40 && term >= 40))
				    && (Double.parseDouble(values[2]) <= sumAssured)
				    && (Double.parseDouble(values[3]) >= sumAssured || Double
					    .parseDouble(values[3]) == 0))
			    {
				if (values[4].indexOf('\r') != -1)
				{
				    return Float.parseFloat(values[4]
					    .toString().substring(0,
						    values[4].toString().length() - 1));
				} else
				{
				    return Float.parseFloat(values[4].toString());
				}
			    }
			    values = readCsvLine(r);
			}
			return 0.0f;
		    default:
			throw new Exception("Invalid Details");
		}

	    } catch (Exception ex)
	    {
		// Failures here are not printed, only passed on unchecked.
		throw ex;
	    } finally
	    {
		closeQuietly(r);
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}

    }

    /**
     * fetches the GA rate of a plan
     * 
     * @param planNo
     * @return GA rate, or -1 on failure
     */

    public float lookupGaRate(int planNo)
    {
	// Returns -1 on any failure, including a missing table or a header that does not have two
	// columns, so that it differs from 0, which means the plan has no row.
	InputStream r = null;
	try
	{
	    r = resourceStream = getClass().getResourceAsStream("GARates.txt");
	    String[] values = readCsvLine(r);
	    switch (values.length)
	    {
		case 2:
		    values = readCsvLine(r);
		    while (values != null)
		    { // GA rate
			if (values[0].equals(planNo + ""))
			{
			    if (values[1].indexOf('\r') != -1)
			    {
				return Float.parseFloat(values[1]
					.toString().substring(0,
						values[1].toString().length() - 1));
			    } else
			    {
				return Float.parseFloat(values[1].toString());
			    }
			}
			values = readCsvLine(r);
		    }
		    return 0.0f;
		default:
		    throw new Exception("Invalid Details");
	    }

	} catch (Exception ex)
	{
	    return -1.0f;
	} finally
	{
	    closeQuietly(r);
	}

    }

    /**
     * fetches the maturity rate; ages below 18 are treated as 18 except for
     * plan 808
     * 
     * @return maturity amount rate, or -1 on failure
     */

    public float lookupMaturityRate(int planNo, int age, int term)
    {
	if (age < 18)
	{
	    if (planNo != 808)
	    {
		age = 18;
	    }
	}
	InputStream r = null;
	try
	{
	    r = resourceStream = getClass()
		    .getResourceAsStream("MaturitySA.txt");
	    String[] values = readCsvLine(r);
	    switch (values.length)
	    {
		case 4:
		    values = readCsvLine(r);
		    while (values != null)
		    {
			// Keys are matched as the decimal text of the possibly raised age. For example, plan
			// 100 with age 16 and term 20 looks for the row 100, 18, 20.
			if (values[0].equals(planNo + "")
				&& values[1].equals(age + "")
				&& values[2].equals(term + ""))
			{
			    if (values[3].indexOf('\r') != -1)
			    {
				return Float.parseFloat(values[3]
					.toString().substring(0,
						values[3].toString().length() - 1));
			    } else
			    {
				return Float.parseFloat(values[3].toString());
			    }
			}
			values = readCsvLine(r);
		    }
		    return 0.0f;
		default:
		    throw new Exception("Invalid Details");
	    }

	} catch (Exception ex)
	{
	    ex.printStackTrace();
	    return -1.0f;
	} finally
	{
	    closeQuietly(r);
	}

    }

    /**
     * Returns four rates from the first CommRate.txt row whose plan matches and whose inclusive
     * pay term bounds contain payTerm; for example, payTerm 15 matches a row with bounds 10 and
     * 20. The result is all zeros when nothing matches or the header does not have seven columns,
     * and null on any failure.
     */
    public float[] lookupCommissionRates(int planNo, int payTerm)
    {
	float[] commRates;
	InputStream r = null;
	try
	{
	    commRates = new float[4];
	    r = resourceStream = getClass().getResourceAsStream("CommRate.txt");
	    String[] values = readCsvLine(r);
	    switch (values.length)
	    {
		case 7:
		    values = readCsvLine(r);
		    while (values != null)
		    { // commission rates
			if (values[0].equals(planNo + "")
				&& Integer.parseInt(values[1]) <= payTerm
				&& Integer.parseInt(values[2]) >= payTerm)
			{
			    commRates[0] = Float.parseFloat(values[3]);
			    commRates[1] = Float.parseFloat(values[4]);
			    commRates[2] = Float.parseFloat(values[5]);
			    if (values[6].indexOf('\r') != -1)
			    {
				commRates[3] = Float.parseFloat(values[6]
					.substring(0, values[6].length() - 1));
			    } else
			    {
				commRates[3] = Float.parseFloat(values[6]);
			    }

			    break;
			} else
			{
			    // Every row before a match resets the array, and the loop breaks on a match, so
			    // afterwards the array holds either the matched row's rates or zeros.
			    commRates[0] = 0;
			    commRates[1] = 0;
			    commRates[2] = 0;
			    commRates[3] = 0;
			}
			values = readCsvLine(r);
		    }
		    break;
		default:

		    // The fourth slot keeps the 0 it was given when the array was created.
		    commRates[0] = 0;
		    commRates[1] = 0;
		    commRates[2] = 0;
		    break;
	    }

	} catch (Exception ex)
	{
	    return null;
	} finally
	{
	    closeQuietly(r);
	}

	return commRates;
    }

    /**
     * Reads a line of comma separated values and returns the values as an array
     * of strings, or null at the end of the stream.
     * 
     * @param r
     */

    private static String[] readCsvLine(InputStream r)
    {
	try
	{
	    try
	    {
		StringBuffer s = new StringBuffer();
		int val;
		// Each byte becomes one char and everything except '\n' is kept, so a CR LF line leaves
		// '\r' at the end of its last cell. That is why callers cut or check the last cell's final
		// character.
		while ((val = r.read()) != -1)
		{
		    if ((char) val == '\n')
		    {
			String[] vals = AppUtils.split(s.toString(), ",");

			return vals;
		    } else
		    {
			s.append((char) val);
		    }

		}
	    } catch (Exception ex)
	    {
		ex.printStackTrace();
		// A null stream, such as one for a missing resource, throws here and reaches the caller
		// unchecked.
		throw ex;

	    }
	    // Reached at the end of the stream; characters after the last '\n' are not returned.
	    return null;
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}

    }

    /**
     * @param sumAssured
     * @param age
     * @return the required medical reports text, or an empty string
     */

    public String getMedicalReportText(double sumAssured, int age)
    {

	InputStream r = null;
	try
	{
	    r = resourceStream = getClass().getResourceAsStream("Medirepo.txt");
	    String[] values = readCsvLine(r);
	    switch (values.length)
	    {
		case 5:
		    values = readCsvLine(r);
		    while (values != null)
		    { // medirepo

			// Both the age bounds and the sum bounds are inclusive, and the first row that covers
			// both wins. For example, age 40 and sum 1000000 match the row 36, 45, 500000,
			// 2000000.
			if (Integer.parseInt(values[0]) <= age
				&& Integer.parseInt(values[1]) >= age
				&& Double.parseDouble(values[2]) <= sumAssured
				&& Double.parseDouble(values[3]) >= sumAssured)
			{
			    return "\nMedical Reports Required : \n" + values[4];
			}
			values = readCsvLine(r);
		    }
		    // No covering row, an unexpected header and any failure all give an empty string, so
		    // the result can always be appended.
		    return "";
		default:
		    break;
	    }

	} catch (Exception ex)
	{
	    return "";
	} finally
	{
	    closeQuietly(r);
	}
	return "";
    }

    public float lookupAnnuityRate(String planNo, int age, String mode,
	    int ageFrom, int ageTo, int option)
    {
	InputStream r = null;
	try
	{
	    r = resourceStream = getClass().getResourceAsStream(
		    "AnnuityRate.txt");
	    mode = PlanInfo.encodeMode(mode);
	    String[] values = readCsvLine(r);
	    switch (values.length)
	    {
		case 7:
		    values = readCsvLine(r);
		    while (values != null)
		    {
			// A row matches only if its age range lies inside ageFrom to ageTo, with its fifth
			// cell at least ageFrom and its sixth at most ageTo. For example, ageFrom 50 and ageTo
			// 70 accept a row with 55 and 60 but not one with 45 and 60.
			if (values[0].equals(planNo)
				&& Integer.parseInt(values[1]) == age
				&& Integer.parseInt(values[2]) == option
				&& values[3].equals(mode)
				&& Integer.parseInt(values[4]) >= ageFrom
				&& Integer.parseInt(values[5]) <= ageTo)
			{
			    return Float.parseFloat(values[6]);
			}
			values = readCsvLine(r);
		    }
		    return 0.0f;
		default:
		    return 0.0f;
	    }

	} catch (Exception ex)
	{
	    // A result of -1 marks a failure, while 0 means no row matched or the header does not have
	    // seven columns.
	    return -1;
	} finally
	{
	    closeQuietly(r);
	}
    }

    /**
     * @param mode
     * @param monthsOverdue
     * @param column
     *            column of the rate to return
     */

    public float lookupRevivalRate(String mode, int monthsOverdue, int column)
    {
	try
	{
	    InputStream r = null;
	    try
	    {
		// The header must have eight columns. monthsOverdue matches only the exact decimal text in
		// the second cell, and no match gives 0.
		r = resourceStream = getClass().getResourceAsStream("Revival.txt");
		mode = PlanInfo.encodeMode(mode);
		String[] values = readCsvLine(r);
		switch (values.length)
		{
		    case 8:
			values = readCsvLine(r);
			while (values != null)
			{ // rev rate
			    if (values[0].equals(mode)
				    && values[1].equals(monthsOverdue + ""))
			    {
				// column is used directly as the column index; only the last column, 7, has its
				// final character cut.
				if (column == 7)
				    return Float.parseFloat(values[7].toString()
					    .substring(0,
						    values[7].toString().length() - 1));
				else
				    return Float.parseFloat(values[column]
					    .toString());
			    }
			    values = readCsvLine(r);
			}
			return 0.0f;
		    default:
			throw new Exception("Invalid Details");
		}
	    } catch (Exception ex)
	    {
		ex.printStackTrace();
		throw ex;
	    } finally
	    {
		closeQuietly(r);
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}

    }

    /**
     * @param planNo
     * @return true if plan is in PlanInfo
     */

    public boolean hasPlanInfo(String planNo)
    {
	try
	{
	    try
	    {
		InputStream r = resourceStream = getClass().getResourceAsStream("PlanInfo.txt");
		// A plan number that starts with 'B' loses its first three characters before lookup; for
		// example, "BXY162" is looked up as "162". An empty planNo throws here.
		if (planNo.charAt(0) == 'B')
		{
		    planNo = planNo.substring(3, planNo.length());
		}
		String[] values = readCsvLine(r);
		switch (values.length)
		{
		    // The header must have two columns, though only the first cell of each row is
		    // compared.
		    case 2:
			values = readCsvLine(r);
			while (values != null)
			{
			    if (values[0].equals(planNo))
			    {
				return true;
			    }
			    values = readCsvLine(r);
			}
			return false;
		    default:
			throw new Exception("Invalid Details");
		}
	    } catch (Exception ex)
	    {
		ex.printStackTrace();
		throw ex;
	    }
	} catch (Throwable t)
	{
	    throw sneakyThrow(t);
	}
    }

    /**
     * Closes a table stream; a stream that is missing or fails to close is passed over.
     */

    private static void closeQuietly(InputStream r)
    {
	try
	{
	    r.close();
	} catch (Exception e)
	{
	}
    }

    /**
     * Rethrows the given throwable unchanged, whether or not it is checked.
     */

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
	    Throwable thrown) throws T
    {
	// The cast to T is unchecked and erased, so the original throwable is thrown as it is. Callers
	// write throw sneakyThrow(t) so the compiler sees that the path ends, and T is inferred as
	// RuntimeException, so no throws clause is needed.
	throw (T) thrown;
    }

}
