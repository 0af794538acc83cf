/*
 * Registers an AlgorithmServiceEdmondKarp, built with the bundle context, as an IAlgorithmService
 * in the OSGi registry when the bundle starts.
 */
package algorithm;

import algorithm.edmondkarp.impl.AlgorithmServiceEdmondKarp;
import algorithm.service.IAlgorithmService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	public void start(BundleContext context) throws Exception {

		IAlgorithmService service = new AlgorithmServiceEdmondKarp(context);
		// Null properties register the service without extra attributes, and the framework
		// unregisters it when the bundle stops.
		context.registerService(IAlgorithmService.class.getName(), service, null);
		
	}

	public void stop(BundleContext context) throws Exception {

	}

}
