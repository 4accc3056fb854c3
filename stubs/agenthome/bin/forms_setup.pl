#!/usr/bin/perl
# Stand-in for the agent's Forms setup script: the end-user monitoring settings of the sections of a
# Forms home's web configuration (FORMS_HOME/forms/server/formsweb.cfg), a section per [name] with
# its keys EndUserMonitoringEnabled (yes|no) and EndUserMonitoringURL.
#   forms_setup.pl getConfigSectionsForEUM FORMS_HOME   prints "SectionForEUM NAME yes|no URL" per section
#   forms_setup.pl configSectionsForEUM FORMS_HOME      sets them from "NAME yes|no URL" lines on stdin
use strict;

my ($op, $home) = @ARGV;
my $cfg = "$home/forms/server/formsweb.cfg";
open(my $in, '<', $cfg) or do { print "Cannot read $cfg, check permissions\n"; exit 1; };
my (@order, %sections, $current);
while (my $line = <$in>)
{
  chomp $line;
  if ($line =~ /^\s*\[(.+)\]\s*$/) { $current = $1; push @order, $current; $sections{$current} = {}; }
  elsif (defined $current && $line =~ /^\s*([^#=\s]+)\s*=\s*(.*?)\s*$/) { $sections{$current}{$1} = $2; }
}
close $in;

if ($op eq 'getConfigSectionsForEUM')
{
  print "Get Forms Web configuration sections from $cfg\n";
  foreach my $s (@order)
  {
    my $on = $sections{$s}{EndUserMonitoringEnabled} || 'no';
    my $url = $sections{$s}{EndUserMonitoringURL} || 'none';
    print "SectionForEUM $s $on $url\n";
  }
}
elsif ($op eq 'configSectionsForEUM')
{
  while (my $line = <STDIN>)
  {
    chomp $line;
    my ($s, $on, $url) = split(/ /, $line);
    next unless defined $s && $s ne '';
    push @order, $s unless exists $sections{$s};
    $sections{$s}{EndUserMonitoringEnabled} = $on;
    $sections{$s}{EndUserMonitoringURL} = $url;
  }
  open(my $out, '>', $cfg) or do { print "Cannot write $cfg, check permissions\n"; exit 1; };
  foreach my $s (@order)
  {
    print $out "[$s]\n";
    print $out "$_=$sections{$s}{$_}\n" foreach sort keys %{$sections{$s}};
  }
  close $out;
  print "Configuring End-User Performance Monitoring for Forms server in $cfg\n";
}
else
{
  print "Unknown operation $op\n";
  exit 1;
}
